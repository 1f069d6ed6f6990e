package tenx.common.expressions.operators.logical;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.operators.XopPrecedence;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.expressions.operators.XopUnary;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * @summary
 * Represents an operator 'NOT' type=unary
 * This class includes  the definitions to perform NOT operation on Datatype, for Boolean operands currently supports.
 *  !a so it is true if a==false else it is false
 */

public class XopNot extends XopUnary {
	private static final String _className = "XopNot";
	private Tracer _t;
	private String _appName;

	/**
	 * Constructor
	 *  @param xState  expresion state
	 *   @param appName  application name
	 *  Set operation symbol as '!' 
	 */
	public XopNot(XpnState xState, String appName) {
		// Unlike the binary operators, no EvaluationEngine is built here, and the type check
		// happens in evaluate itself.
		super("!", xState, XopPrecedence.N, false);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
	}

	/**
	 *   evaluate
	 * takes one operator for example !XdtBoolean(true) gives XdtBoolean(false)
	 *  !XdtBoolean(false) gives XdtBoolean(true)
	 */
	@Override
	public XdtBase evaluate(XdtBase operand)
	{
		final String my_name="evaluate";
		XdtBoolean r;
		// A null operand fails instanceof, so it throws IllegalArgumentException rather than
		// NullPointerException.
		if(operand instanceof XdtBoolean)
		{
			_t.debug(my_name, "Input ==> type : " + operand.getClass().getName() + " value : " + operand.getValue());
			Boolean b=(Boolean)operand.getValue();
			// Unboxing throws NullPointerException if the XdtBoolean holds a null value.
			r=new XdtBoolean(!b);//negation
			_t.debug(my_name, "Output ==> type : " + r.getClass().getName() + " value : " + r.getValue());
			// The original text reads "(! x )" for an operand whose original is "x".
			String expString = "(" + this.getOperatorSymbol() + " " + operand.getOriginal() + " )";
			r.setOriginal(expString);
			_t.info(my_name, "EXP:: " + r.getOriginal() + "===>"  + r.toString());
		}
		else
		{
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}
		return r;
	}

	@Override
	public XopTypes getOperatorType() {
		return XopTypes.UNARY;
	}
}
