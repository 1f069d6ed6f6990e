/*
 * Subtracts two operands of the expression language, picking the method by the pair of operand
 * classes. The constructor builds an EvaluationEngine, and initialize then registers one handler
 * per (left class, right class) pair in it; evaluate rejects null operands and hands the rest to
 * that engine. Numbers subtract in their widest type, two DateTimes give a Joda Period, a date or
 * time minus a Period moves back by that period, and two Periods subtract field by field. Each
 * handler labels its result with the operands' original text in parentheses, so nested results
 * read as a bracketed expression.
 */
package tenx.common.expressions.operators.arithmetic;

import org.joda.time.DateTime;
import org.joda.time.Period;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtDate;
import tenx.common.expressions.datatypes.XdtDateTime;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.datatypes.XdtPeriod;
import tenx.common.expressions.datatypes.XdtTime;
import tenx.common.expressions.operators.EvaluationEngine;
import tenx.common.expressions.operators.XopBinary;
import tenx.common.expressions.operators.XopPrecedence;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * SUBTRACTION operator
 * Works with Numeric, DateTime and Period datatypes, and takes a Period from a Date or a Time
 *
 */
public class XopMinus extends XopBinary {
	private static final String _className = "XopMinus";
	/**
	 * Created in the constructor from the application name; each handler logs its operands and
	 * result through it.
	 */
	private Tracer _t;
	
	/**
	 * Application name
	 */
	private String _appName;
	
	/**
	 * Constructor of the XopMinus operator
	 * @param xState expression state
	 * @param appName application name
	 */
	public XopMinus(XpnState xState, String appName) {
		// Precedence L here, while the multiply, divide and modulus operators in this package pass
		// M, so subtraction is ranked apart from them.
		super("-", xState, XopPrecedence.L, true);		
		// The engine must exist before initialize runs, because every addFunction call there
		// writes into it.
		this._evalEngine = new EvaluationEngine(getOperatorSymbol(), appName);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		this._appName = appName;
		_t = new Tracer(this._appName, "XopMinus");
		// Runs last, once both _evalEngine and _t are set, since the handlers it registers use
		// both.
		this.initialize();
	}

	/**
	 * (Binary Operator) 
	 * Initialize the EvaluationEngine
	 */
	@Override
	protected void initialize() {		
		// Tell the EvaluationEngine to use the subtractNumbers() method when Left operand is of type XdtNumber and Right is of type XdtNumber
		_evalEngine.addFunction(XdtNumber.class, XdtNumber.class, this::subtractNumbers);
		// Two DateTimes give a Period rather than a DateTime; see subtractDateTimes.
		_evalEngine.addFunction(XdtDateTime.class, XdtDateTime.class, this::subtractDateTimes);
		_evalEngine.addFunction(XdtDateTime.class, XdtPeriod.class, this::subtractDateTimeAndPeriod);
		_evalEngine.addFunction(XdtDate.class, XdtPeriod.class, this::subtractDateTimeAndPeriod);
		_evalEngine.addFunction(XdtTime.class, XdtPeriod.class, this::subtractDateTimeAndPeriod);
		_evalEngine.addFunction(XdtPeriod.class,  XdtDateTime.class, this::subtractDateTimeAndPeriod);  // (Period - DateTime) is evaluated as (DateTime - Period)
		_evalEngine.addFunction(XdtPeriod.class,  XdtPeriod.class, this::subtractPeriods);		
	}	
	
	/**
	 * (Binary Operator)
	 * Evaluate the expression
	 */
	@Override
	public XdtBase evaluate(XdtBase left, XdtBase right) {
		// Nulls are rejected here, so the handlers can read getValue() on both operands without
		// checking.
		if (left != null && right != null) {
			return _evalEngine.evaluate(left, right);			
		}
		else {
			throw new IllegalArgumentException("Operands cannot be null!");
		}
	}
	
	/**
	 * Subtracts two numbers; the result takes the widest operand type
	 * (Double, then Float, then Long, otherwise Integer).
	 */
	private XdtNumber subtractNumbers(XdtBase left, XdtBase right) {
		String my_name = "subtractNumbers";
		Number result = null;
		// The casts hold because the engine routes only XdtNumber pairs to this method.
		Number op1 = ((Number)left.getValue()); 
		Number op2 = ((Number)right.getValue());
		XdtNumber retVal = null;
		
		_t.debug(my_name, "Left ==> type : " + op1.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + op2.getClass().getName() + " value : " + right.getValue());
		
		// The first matching branch sets the result type: Integer 7 minus Double 2.5 gives Double
		// 4.5, and Integer 7 minus Long 2 gives Long 5.
		if (op1 instanceof Double || op2 instanceof Double) {
			result = new Double(op1.doubleValue() - op2.doubleValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.doubleValue());
			retVal = new XdtNumber(result);			
		}
		else if (op1 instanceof Float || op2 instanceof Float) {
			result = new Float(op1.floatValue() - op2.floatValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.floatValue());
			retVal = new XdtNumber(result);
		}
		else if (op1 instanceof Long || op2 instanceof Long) {
			result = new Long(op1.longValue() - op2.longValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.longValue());
			retVal = new XdtNumber(result);
		}
		else {
			// Plain int subtraction wraps on overflow, so Integer.MIN_VALUE minus 1 gives
			// Integer.MAX_VALUE.
			result = new Integer(op1.intValue() - op2.intValue());
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.intValue());
			retVal = new XdtNumber(result);
		}
		
		// With left text "a" and right text "b" the label is "( a - b )".
		String expString = "( " + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		retVal.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + retVal.getOriginal() + "===>" + retVal.toString());		
		
		return retVal;
	}	
	
	/**
	 * This method returns a Period object.
	 * @param left end instant
	 * @param right start instant
	 * @return the period between the two instants
	 */
	private XdtBase subtractDateTimes(XdtBase left, XdtBase right) {
		String my_name = "subtractDateTimes";
		
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
		
		// The engine already matches this pair; the check guards any call that comes by another
		// route.
		if (left instanceof XdtDateTime && right instanceof XdtDateTime) {
			DateTime endInstant = ((DateTime)left.getValue());
			DateTime startInstant = ((DateTime)right.getValue());			
			// The Period runs from the right instant to the left one: 10:00 minus 08:30 on the
			// same day gives PT1H30M, and swapping the two gives a negative PT-1H-30M.
			Period p = new Period(startInstant, endInstant);										
			XdtPeriod result = new XdtPeriod(p);
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.getValue());
			
			String expString = "( " + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
			result.setOriginal(expString);
			_t.info(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
			return result;
		}
		else {
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}		
	}
	
	/**
	 * Subtracts the Period operand from the DateTime operand, whichever side each is on. A Date on
	 * the left gives a DateTime, as with plus; a Time keeps Time.
	 */
	private XdtBase subtractDateTimeAndPeriod(XdtBase left, XdtBase right) {
		String my_name = "subtractDateTimeAndPeriod";
		
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
		
		DateTime op1; 
		Period op2;
		// Date and Time are accepted only on the left; with a Period on the left, only a DateTime
		// is accepted on the right, as in initialize.
		if ((left instanceof XdtDateTime || left instanceof XdtDate || left instanceof XdtTime) && right instanceof XdtPeriod) {
			op1 = ((DateTime)left.getValue());
			op2 = ((Period)right.getValue());
		}
		else if (right instanceof XdtDateTime && left instanceof XdtPeriod) {
			// The operands are swapped so that Period P1D minus a DateTime yields that DateTime
			// less one day.
			op1 = ((DateTime)right.getValue());
			op2 = ((Period)left.getValue());
		}
		else {
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}
		// Only the left class decides the wrapper: a Time on the left stays XdtTime, and every
		// other case, including a Period on the left, yields XdtDateTime.
		XdtBase result = (left instanceof XdtTime) ? new XdtTime(op1.minus(op2)) : new XdtDateTime(op1.minus(op2));
		_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.getValue());
		
		String expString = "( " + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		result.setOriginal(expString);
		_t.info(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;
	}
	
	/**
	 * Subtracts the right Period from the left Period.
	 */
	private XdtBase subtractPeriods(XdtBase left, XdtBase right) {
		String my_name = "subtractPeriods";
		
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());		
		
		if (left instanceof XdtPeriod && right instanceof XdtPeriod) {
			Period p1 = ((Period)left.getValue());
			Period p2 = ((Period)right.getValue());
			// Joda subtracts field by field without normalising, so P1D minus PT2H gives P1DT-2H
			// rather than PT22H.
			Period rp = p1.minus(p2);										
			XdtPeriod result = new XdtPeriod(rp);			
			_t.debug(my_name, "Result ==> type : " + result.getClass().getName() + " value : " + result.getValue());
			
			String expString = "( " + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
			result.setOriginal(expString);
			_t.info(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
			return result;
		}
		else {
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}		
	}
	
	/**
	 * Get the Operator type
	 */
	@Override
	public XopTypes getOperatorType() {
		return XopTypes.BINARY;
	}
	
}
