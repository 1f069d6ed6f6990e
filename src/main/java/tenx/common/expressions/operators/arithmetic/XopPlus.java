/*
 * Implements the binary "+" operator for expression datatypes by mapping each supported pair of
 * operand classes to a handler in an EvaluationEngine, built once in the constructor. The evaluate
 * method rejects null operands and hands the pair to the engine, which picks the handler
 * registered for those two classes. Handlers cover string concatenation, numeric addition with
 * type widening, date or time plus period in either order, and period plus period. Each handler
 * builds its result, records the source text "(left + right )" from the operands' own original
 * text, and logs the outcome through the shared tracer.
 */
package tenx.common.expressions.operators.arithmetic;

import org.joda.time.DateTime;
import org.joda.time.Period;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.datatypes.XdtDate;
import tenx.common.expressions.datatypes.XdtDateTime;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.datatypes.XdtPeriod;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.datatypes.XdtTime;
import tenx.common.expressions.datatypes.XdtUuid;
import tenx.common.expressions.operators.EvaluationEngine;
import tenx.common.expressions.operators.XopBinary;
import tenx.common.expressions.operators.XopPrecedence;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * @summary
 * Represents an operator in an expression. This is implementation of an operator type=binary and operation=Plus
 * This class includes  the definitions to perform 
 * <pre>
 * <code>
 * + operation on below types.
 *        Number  + Number ==>Number
 *        String  + Any Data type ==> String 
 *        DateTime+Period=DateTime
 *        Date+Period=DateTime
 *        Time+Period=Time
 *        Period+Date=DateTime
 *        Period + DateTime=DateTime
 *        Period + Time=Time
 *        Period + Period=Period
 * </code>
 * </pre>
 */
public class XopPlus extends XopBinary {
	private static final String _className = "XopPlus";
	private Tracer _t;
	private String _appName;

	/**
	 * Constructor
	 * @param xState  expresion state
	 * @param appName  application name
	 */
	public XopPlus(XpnState xState, String appName) {
		// The symbol passed here is what getOperatorSymbol returns, both for the engine key below
		// and for the original-text strings the handlers build.
		super("+", xState, XopPrecedence.L, true);
		_evalEngine = new EvaluationEngine(getOperatorSymbol(), appName);
		// A null or empty appName throws here, before the tracer is created, so no operator is
		// built without a tracer.
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		// Must stay after the tracer assignment, because initialize logs through _t and would fail
		// on a null tracer if called earlier.
		initialize();
	}

	/**
	 *   initialize: Initialize the method
	 *                mappings
	 *                
	 */
	@Override
	protected void initialize() {
		final String my_name = "initialize";
		// ......Add all the binary String + Any Type = String ......................
		_evalEngine.addFunction(XdtString.class, XdtNumber.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtNumber.class, XdtString.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtString.class, XdtDateTime.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtDateTime.class, XdtString.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtString.class, XdtDate.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtDate.class, XdtString.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtString.class, XdtTime.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtTime.class, XdtString.class, this::StringPlusOther);
		// String plus String also concatenates, so "5" + "4" gives "54" and not 9.
		_evalEngine.addFunction(XdtString.class, XdtString.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtString.class, XdtBoolean.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtBoolean.class, XdtString.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtString.class, XdtUuid.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtUuid.class, XdtString.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtString.class, XdtPeriod.class, this::StringPlusOther);
		_evalEngine.addFunction(XdtPeriod.class, XdtString.class, this::StringPlusOther);

		// .........ADD ALL THE Binary Number + Number =Number ...............................................
		_evalEngine.addFunction(XdtNumber.class, XdtNumber.class, this::addNumbers);

		// ......Add all the binary DateTime+Period=DateTime, Date+Period=DateTime, Time+Period=Time ............
		_evalEngine.addFunction(XdtDateTime.class, XdtPeriod.class, this::addDateTimeAndPeriod);
		// Both orders share one handler, which finds the date-like side by checking the left
		// operand first.
		_evalEngine.addFunction(XdtPeriod.class, XdtDateTime.class, this::addDateTimeAndPeriod);
		_evalEngine.addFunction(XdtDate.class, XdtPeriod.class, this::addDateTimeAndPeriod);
		_evalEngine.addFunction(XdtPeriod.class, XdtDate.class, this::addDateTimeAndPeriod);
		_evalEngine.addFunction(XdtTime.class, XdtPeriod.class, this::addDateTimeAndPeriod);
		_evalEngine.addFunction(XdtPeriod.class, XdtTime.class, this::addDateTimeAndPeriod);
		///PERIOD OPEARTIONS
		_evalEngine.addFunction(XdtPeriod.class, XdtPeriod.class, this::addPeriods);
		_t.debug(my_name, "Initialization done");
	}

	/**
	 *   evaluate: Method to evaluate the operator expression
	 * Input : left and right operands
	 * Output : result of the operation
	 * Example 
	 *  XdtNumber(4) + XdtNumber(4) => XdtNumber(8)
	 *  XdtString("5") +XdtString("4") =>XdtString("54")
	 *  XdtDateTime.now + XdtPeriod=> added the period
	 * Errors : unsupported operation will throw exception
	 */

	@Override
	public XdtBase evaluate(XdtBase left, XdtBase right) {
		XdtBase result;
		// The check runs before dispatch, so the handlers below never see a null operand when
		// reached through evaluate.
		if (left == null || right == null)
			throw new IllegalArgumentException("Operands cannot be null!");
		result = _evalEngine.evaluate(left, right);
		return result;
	}

	/**
	 *  Method is used if one of the operands is a String and the other any type
	 * Example : (String + any type)
	 *  XdtString("a") + XdtNumber(4) => XdtString("a4")
	 *  XdtNumber(4) + XdtString("a") => XdtString("4a")
	 * Errors : passing operands where neither is a String will throw error.
	 */

	private XdtBase StringPlusOther(XdtBase left, XdtBase right) {
		final String my_name = "StringPlusOther";
		XdtBase result = null;
		// The check repeats what the registration already ensures, so the handler still throws if
		// called with some other pair.
		if (left instanceof XdtString || right instanceof XdtString) {
			// Each operand supplies its text through its own toString, so the output format of
			// dates, periods and numbers comes from those datatypes.
			String res = left.toString() + right.toString();
			result = new XdtString(res);
		} else
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		// The text nests with the operands' originals, so (a + b) + c gives "((a + b ) + c )",
		// with a space before each closing parenthesis.
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		result.setOriginal(expString);
		_t.info(my_name, "EXP:: " + result.getOriginal() + "===>"  + result.toString());
		return result;
	}

	// a + b => result type is the widest of Double, Float, Long, Integer among the operands
	private XdtBase addNumbers(XdtBase left, XdtBase right) {
		final String my_name = "addNumbers";
		XdtBase result = null;
		if (left instanceof XdtNumber && right instanceof XdtNumber) {
			Number op1 = (Number)left.getValue();
			Number op2 = (Number)right.getValue();
			_t.debug(my_name, "Left ==> type : " + op1.getClass().getName() + " value : " + left.getValue());
			_t.debug(my_name, "Right ==> type : " + op2.getClass().getName() + " value : " + right.getValue());
			// The checks run from widest to narrowest, so Integer 3 + Long 5 gives Long 8 and Long
			// 5 + Float 1.5 gives Float 6.5. A Number of any other class, paired only with Integer
			// or itself, falls to the int branch and goes through intValue().
			if (op1 instanceof Double || op2 instanceof Double) {
				Double d = new Double(op1.doubleValue() + op2.doubleValue());
				_t.debug(my_name, "Result ==> type : " + d.getClass().getName() + " value : " + d.doubleValue());
				result = new XdtNumber(d);
			} else if (op1 instanceof Float || op2 instanceof Float) {
				Float f = new Float(op1.floatValue() + op2.floatValue());
				_t.debug(my_name, "Result ==> type : " + f.getClass().getName() + " value : " + f.floatValue());
				result = new XdtNumber(f);
			} else if (op1 instanceof Long || op2 instanceof Long) {
				// Long addition wraps on overflow without an error, as Java long arithmetic does.
				Long l = new Long(op1.longValue() + op2.longValue());
				_t.debug(my_name, "Result ==> type : " + l.getClass().getName() + " value : " + l.longValue());
				result = new XdtNumber(l);
			} else {
				// Int addition wraps as well: Integer.MAX_VALUE + 1 yields Integer.MIN_VALUE.
				Integer n = new Integer(op1.intValue() + op2.intValue());
				_t.debug(my_name, "Result ==> type : " + n.getClass().getName() + " value : " + n.intValue());
				result = new XdtNumber(n);
			}
		} else
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		result.setOriginal(expString);
		_t.info(my_name, "EXP:: " + result.getOriginal() + "===>"  + result.toString());
		return result;
	}

	// DateTime/Date/Time + Period, in either order; Time keeps Time, the others give DateTime
	private XdtBase addDateTimeAndPeriod(XdtBase left, XdtBase right) {
		final String my_name = "addDateTimeAndPeriod";
		XdtBase result=null;
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());

		if (left instanceof XdtDateTime || left instanceof XdtDate || left instanceof XdtTime) {
			// Date, DateTime and Time all hold a Joda DateTime, so one cast serves the three of
			// them; the other side is cast to Period and throws ClassCastException if it holds
			// anything else.
			DateTime d=(DateTime)left.getValue();
			Period p=(Period)right.getValue();
			if(left instanceof XdtTime)
			{
				// A Time operand stays a Time, so adding one hour to a Time yields a Time one hour
				// later.
				XdtTime t=new XdtTime(d.plus(p));
				_t.debug(my_name, "Result ==> type : " + t.getClass().getName() + " value : " + t.getValue());
				result=t;
			}
			else
			{//XdtDateTime or XdtDate
				// A Date operand comes back as a DateTime, so the result no longer has the Date
				// type.
				XdtDateTime r= new XdtDateTime(d.plus(p));
				_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
				result=r;
			}
		}

		else if (right instanceof XdtDateTime || right instanceof XdtDate || right instanceof XdtTime)
		{
			// This branch mirrors the one above for the Period-first order, with the roles of left
			// and right swapped.
			DateTime d=(DateTime)right.getValue();
			Period p=(Period)left.getValue();
			if(right instanceof XdtTime)
			{
				XdtTime t=new XdtTime(d.plus(p));
				_t.debug(my_name, "Result ==> type : " + t.getClass().getName() + " value : " + t.getValue());
				result=t;
			}
			else
			{//XdtDateTime or XdtDate
				XdtDateTime r= new XdtDateTime(d.plus(p));
				_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
				result=r;
			}
		}
		else 
		{
			// Reached only when neither side is Date, DateTime or Time.
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}

		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		result.setOriginal(expString);
		// The log level depends only on the left operand, so Time + Period logs at debug while
		// Period + Time logs at info.
		if (left instanceof XdtTime)
			_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>"  + result.toString());
		else
			_t.info(my_name, "EXP:: " + result.getOriginal() + "===>"  + result.toString());
		return result;
	}

	private XdtBase addPeriods(XdtBase left, XdtBase right) {
		final String my_name = "addPeriods";
		XdtBase result=null;
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());

		if (left instanceof XdtPeriod && right instanceof XdtPeriod) {
			Period p1=(Period)left.getValue();
			Period p2=(Period)right.getValue();
			// Joda adds each field on its own without normalizing, so 2 hours 30 minutes plus 3
			// hours 40 minutes gives 5 hours 70 minutes.
			XdtPeriod r = new XdtPeriod(p1.plus(p2));
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
			result=r;
		}

		else 
		{
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}

		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		result.setOriginal(expString);
		_t.info(my_name, "EXP:: " + result.getOriginal() + "===>"  + result.toString());
		return result;
	}

	@Override
	public XopTypes getOperatorType() {
		// Reports BINARY, which matches the two-operand evaluate method above.
		return XopTypes.BINARY;
	}
}
