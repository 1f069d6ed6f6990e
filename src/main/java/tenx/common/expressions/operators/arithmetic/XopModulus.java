package tenx.common.expressions.operators.arithmetic;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.operators.EvaluationEngine;
import tenx.common.expressions.operators.XopBinary;
import tenx.common.expressions.operators.XopPrecedence;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * MODULUS operator
 * Works with Numeric
 *
 */
public class XopModulus extends XopBinary {
	private static final String _className = "XopModulus";
	private Tracer _t;
	
	/**
	 * Application name
	 */
	private String _appName;
	
	/**
	 * Constructor of the XopModulus operator
	 * @param xState expression state
	 * @param appName application name
	 */
	public XopModulus(XpnState xState, String appName) {
		// Shares precedence M with multiply and divide. Subtraction is built with L instead.
		super("%", xState, XopPrecedence.M, true);		
		// This must be assigned before initialize() runs, because initialize() registers the
		// handler on it.
		this._evalEngine = new EvaluationEngine(getOperatorSymbol(),appName);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		this._appName = appName;
		_t = new Tracer(this._appName, "XopModulus");
		this.initialize();
	}

	/**
	 * (Binary Operator) 
	 * Initialize the EvaluationEngine
	 */
	@Override
	protected void initialize() {		
		// Tell the EvaluationEngine to use the modulus() method when Left operand is of type XdtNumber and Right is of type XdtNumber
		_evalEngine.addFunction(XdtNumber.class, XdtNumber.class, this::modulus);		
	}	
	
	/**
	 * (Binary Operator)
	 * Evaluate the expression
	 */
	@Override
	public XdtBase evaluate(XdtBase left, XdtBase right) {
		// Null operands are rejected before dispatch, so the engine never looks up a handler for a
		// missing operand.
		if (left != null && right != null) {
			return _evalEngine.evaluate(left, right);			
		}
		else {
			throw new IllegalArgumentException("Operands cannot be null!"); 
		}
	}
	
	/**
	 * Remainder of two numbers; the result takes the widest operand type
	 * (Double, then Float, then Long, otherwise Integer).
	 */
	private XdtNumber modulus(XdtBase left, XdtBase right) {
		String my_name = "modulus";
		Number result = null;
		Number op1 = ((Number)left.getValue()); 
		Number op2 = ((Number)right.getValue());
		XdtNumber retVal = null;
		
		_t.debug(my_name, "Left ==> type : " + op1.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + op2.getClass().getName() + " value : " + right.getValue());
		
		// Checks run widest first, so a single Double operand makes the remainder floating point.
		// Double and Float remainders by zero give NaN instead of throwing, and 5.5 % 2 gives 1.5.
		if (op1 instanceof Double || op2 instanceof Double) {
			result = new Double(op1.doubleValue() % op2.doubleValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.doubleValue());
			retVal = new XdtNumber(result);			
		}
		else if (op1 instanceof Float || op2 instanceof Float) {
			// A Long paired with a Float is converted to float and can lose precision.
			result = new Float(op1.floatValue() % op2.floatValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.floatValue());
			retVal = new XdtNumber(result);
		}
		else if (op1 instanceof Long || op2 instanceof Long) {
			// Long and Integer remainders take the sign of the left operand: -7 % 3 gives -1 and 7
			// % -3 gives 1. A zero right operand throws ArithmeticException in both integer
			// branches.
			result = new Long(op1.longValue() % op2.longValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.longValue());
			retVal = new XdtNumber(result);
		}
		else {
			result = new Integer(op1.intValue() % op2.intValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.intValue());
			retVal = new XdtNumber(result);
		}
		
		// The operands' original text is kept on the result, so an enclosing operator can log the
		// full nested expression.
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		retVal.setOriginal(expString);
		_t.info(my_name, "EXP:: " + retVal.getOriginal() + "===>" + retVal.toString());		
		
		return retVal;
	}	
	
	/**
	 * Get the Operator type
	 */
	@Override
	public XopTypes getOperatorType() {
		return XopTypes.BINARY;
	}
	
}
