package tenx.common.expressions.operators.logical;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.operators.EvaluationEngine;
import tenx.common.expressions.operators.XopBinary;
import tenx.common.expressions.operators.XopPrecedence;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * @summary
 * Represents an operator in an expression. This is implementation of an operator type=binary and operation=AND
 * This class includes  the definitions to perform 
 * <pre>
 * <code>
 * AND operation on Datatype, for Boolean operands currently supports.
 *  a && b so it is true if a==true && b==true else it is false
 * </code>
 * </pre>
 */
public class XopAnd extends XopBinary {
	private static final String _className = "XopAnd";
	private Tracer _t;
	private String _appName;

	/**
	 * Constructor
	 * @param xState  expresion state
	 * @param appName  application name
	 */
	public XopAnd(XpnState xState, String appName) {
		super("&&", xState, XopPrecedence.E, false);
		_evalEngine = new EvaluationEngine(getOperatorSymbol(), appName);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		// initialize() registers into _evalEngine, so it is called only after the engine is built.
		initialize();
	}
	
	/**
	 *   initialize: Initialize the method
	 *                mappings
	 *                
	 */
	@Override
	protected void initialize() {
		// Only Boolean && Boolean is registered, so any other pairing is an unsupported operation
		// for this operator.
		_evalEngine.addFunction(XdtBoolean.class, XdtBoolean.class, this::ANDFunction);
	}

	/**
	 *   evaluate: Method to evaluate the operator expression
	 * Input : left and right operands
	 * Output : result of the operation
	 * Example 
	 * XdtBoolean(true) && XdtBoolean(false) => XdtBoolean(false)
	 * Errors : unsupported operation will throw exception
	 */
	@Override
	public XdtBase evaluate(XdtBase left, XdtBase right)
	{
		XdtBase result;
		if (left == null || right == null)
			throw new IllegalArgumentException("Operands cannot be null!");
		result = _evalEngine.evaluate(left, right);
		return result;
	}

	//a && b=>result =(a==true && b==true.. ) 
	private XdtBoolean ANDFunction(XdtBase left, XdtBase right)
	{
		final String my_name="ANDFunction";
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
		XdtBoolean r;
		// Both operands arrive already evaluated, so unlike Java && there is no short-circuit. A
		// null inner value makes the comparison below throw NullPointerException on unboxing.
		Boolean b1=(Boolean)left.getValue();
		Boolean b2=(Boolean)right.getValue();
		if(b1==true && b2==true)
			r= new XdtBoolean(new Boolean(true));
		else 
			r=new XdtBoolean(new Boolean(false));
		
		_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
		// The original text reads "(a && b )", built from each operand's own original text.
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		r.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + r.getOriginal() + "===>"  + r.toString());
		return r;
	}	

	@Override
	public XopTypes getOperatorType() {
		return XopTypes.BINARY;
	}
}
