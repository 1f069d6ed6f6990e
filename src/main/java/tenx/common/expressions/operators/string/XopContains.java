/*
 * Implements the "=@" operator, which tests whether the left string contains the right one as a
 * substring. The constructor builds an EvaluationEngine for the symbol, and initialize registers a
 * single String/String function. After rejecting null operands, evaluate dispatches that pair to
 * contains. contains returns an XdtBoolean tagged with the source sub-expression and logs the
 * inputs and the outcome.
 */
package tenx.common.expressions.operators.string;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.operators.EvaluationEngine;
import tenx.common.expressions.operators.XopBinary;
import tenx.common.expressions.operators.XopPrecedence;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * Comparison Operator - Contains
 * 
 * Supported operand types:
 * 
 * 		- XdtString
 * 
 * 
 *
 */
public class XopContains extends XopBinary {
	
	private static final String _className ="XopContains";
	private Tracer _t ;
	private String _appName;

	/**
	 * Constructor
	 * 
	 * @param xState
	 * @param appName
	 */
	public XopContains( XpnState xState , String appName ){
		super("=@" , xState , XopPrecedence.P , true);
		_evalEngine = new EvaluationEngine(getOperatorSymbol(), appName);
		Snippets.ThrowIfNullOrEmptyString(appName , "appName cannot be null or empty!");
		_appName  = appName ;
		_t = new Tracer(_appName , _className );
		initialize();
	}

	@Override
	protected void initialize() {
		// Only the XdtString/XdtString pair is registered, so this class provides no function for
		// any other operand classes.
		_evalEngine.addFunction( XdtString.class, XdtString.class, this::contains );		
	}

	@Override
	public XdtBase evaluate(XdtBase left, XdtBase right) {
		// Nulls are rejected before dispatch, so contains never receives a null operand wrapper.
		if( left == null || right == null )throw new IllegalArgumentException("Operands cannot be null!");
		return _evalEngine.evaluate(left, right);
		
	}
	
	private XdtBoolean contains( XdtBase left , XdtBase right ){
		String my_name = "contains";
		
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue() );
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue() );
		
		String s1 = (String)left.getValue();
		String s2 = (String)right.getValue();
		XdtBoolean r;
		// String.contains matches a literal, case-sensitive substring. An empty right string
		// matches any left string, so "abc" =@ "" is true, while "Abc" =@ "a" is false.
		if( s1.contains(s2) ){
			r = new XdtBoolean(new Boolean(true));
		}
		else{
			r = new XdtBoolean(new Boolean(false));
		}
		
		_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal()+" )";
		r.setOriginal(expString);
		_t.info(my_name, "EXP:: "+r.getOriginal()+"===>"+r.toString() );
		return r;
	}
	
	@Override
	public XopTypes getOperatorType() {
		return XopTypes.BINARY;
	}

}
