/*
 * Evaluates the less-than-or-equal operator on two expression values and returns an XdtBoolean.
 * Construction creates an evaluation engine keyed by "<=" and a tracer, after which initialize
 * gives the engine a comparing method for each pair of operand classes: numbers, date-times,
 * dates, times and periods. evaluate turns away null operands and lets the engine handle the rest.
 * Every comparing method unwraps both values, compares them inclusively, stamps the result with
 * the parenthesised source text and logs it.
 */
package tenx.common.expressions.operators.relational;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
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

public class XopLEQ extends XopBinary {
	/**
	 * Name the tracer reports log lines under, next to the application name.
	 */
	private static final String _className = "XopLEQ";
	private Tracer _t;
	private String _appName;

	
	public XopLEQ(XpnState xState, String appName) {
		super("<=", xState, XopPrecedence.J, false);
		// Must come before initialize, which adds handlers to this engine; the symbol comes from
		// the superclass constructor call above.
		this._evalEngine = new EvaluationEngine(getOperatorSymbol(), appName);
		// A null or empty appName throws here; the same name labels the engine and the tracer.
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		this._appName = appName;
		this._t = new Tracer(this._appName, _className);

		// Called last, once the engine exists; the tracer is needed only when a handler actually
		// runs.
		initialize();
	}

	protected void initialize() {
		// The two class arguments give the left and right operand types the method is meant for.
		_evalEngine.addFunction(XdtNumber.class, XdtNumber.class, this::compareNumbers);
		_evalEngine.addFunction(XdtDateTime.class, XdtDateTime.class, this::compareDateTimes);
		_evalEngine.addFunction(XdtDate.class, XdtDate.class, this::compareDateAndDateTime);
		_evalEngine.addFunction(XdtTime.class, XdtTime.class, this::compareTimes);
		_evalEngine.addFunction(XdtPeriod.class, XdtPeriod.class, this::comparePeriods);

	}

	public XdtBase evaluate(XdtBase left, XdtBase right) {

		// Null operands are rejected with IllegalArgumentException before reaching the engine.
		if (left == null || right == null)
			throw new IllegalArgumentException("Operands cannot be null!");
		return _evalEngine.evaluate(left, right);
	}

	private XdtBoolean compareNumbers(XdtBase left, XdtBase right) {

		String my_name = "compareNumbers";

		// Both values must be Number instances; anything else throws ClassCastException here.
		Number op1 = (Number) (left.getValue());
		Number op2 = (Number) (right.getValue());


		_t.debug(my_name, "Left ==> type : " + op1.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + op2.getClass().getName() + " value : " + right.getValue());

		XdtBoolean r;
		boolean result;

		// The first matching rule wins: Double over Float over Long, with int last. Example: Float
		// 2.5 against Long 2 takes the Float branch and tests 2.5 <= 2.0, giving false. Integer 4
		// against Integer 4 falls to the int branch and gives true. A NaN on either side makes the
		// double and float tests false.
		if ((op1 instanceof Double) || (op2 instanceof Double)) {
			result = op1.doubleValue() <= op2.doubleValue();
			r = new XdtBoolean(Boolean.valueOf(result));
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());

		} else if ((op1 instanceof Float) || (op2 instanceof Float)) {
			result = op1.floatValue() <= op2.floatValue();
			r = new XdtBoolean(Boolean.valueOf(result));
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());

		} else if ((op1 instanceof Long) || (op2 instanceof Long)) {
			result = op1.longValue() <= op2.longValue();
			r = new XdtBoolean(Boolean.valueOf(result));
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());

		} else {
			result = op1.intValue() <= op2.intValue();
			r = new XdtBoolean(Boolean.valueOf(result));
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());

		}

		// With originals "a" and "b" the stored text reads "(a <= b )".
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		r.setOriginal(expString);
		_t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());

		return r;

	}

	private XdtBoolean compareDateTimes(XdtBase left, XdtBase right) {

		String my_name = "compareDateTimes";

		
		// Either side may be an XdtDate or an XdtDateTime, which lets the date handler reuse this
		// method; other types throw IllegalArgumentException.
		if (!(left instanceof XdtDateTime || left instanceof XdtDate) || !(right instanceof XdtDateTime || right instanceof XdtDate)) {
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}

		DateTime d1 = (DateTime) (left.getValue());
		DateTime d2 = (DateTime) (right.getValue());

		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());

		// The equality test is what makes the same instant give true, whatever the zones.
		boolean res = d1.isBefore(d2) || d1.isEqual(d2);
		XdtBoolean r = new XdtBoolean(Boolean.valueOf(res));
		_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());

		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		r.setOriginal(expString);
		_t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());

		return r;
	}

	private XdtBoolean compareDateAndDateTime(XdtBase left, XdtBase right) {
		
		// Dates go through the same instant comparison as date-times.
		return compareDateTimes(left,right);

	}
	
	private XdtBoolean compareTimes(XdtBase left, XdtBase right) {

		String my_name = "compareTimes";

		
		if (!(left instanceof XdtTime) || !(right instanceof XdtTime)) {
			throw new IllegalArgumentException("Invalid Arguments passed to the method :" + my_name);
		}

		DateTime d1 = (DateTime) (left.getValue());
		DateTime d2 = (DateTime) (right.getValue());

		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());

		// Compares milliseconds since midnight in each value's own zone, ignoring the date.
		// Example: 01:00 on a later day against 23:00 on an earlier one gives 3,600,000 <=
		// 82,800,000, which is true. Equal clock times also give true.
		boolean res = (d1.getMillisOfDay() <= d2.getMillisOfDay());
		XdtBoolean r = new XdtBoolean(Boolean.valueOf(res));
		_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());

		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		r.setOriginal(expString);
		_t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());

		return r;
	}
	

	private XdtBoolean comparePeriods(XdtBase left, XdtBase right) {

		String my_name = "comparePeriods";

		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());

		Period p1 = (Period) (left.getValue());
		Period p2 = (Period) (right.getValue());

		// Both periods are turned into lengths starting at the same current instant, since months
		// and years vary. Example: 30 days against one month is true when now is 15 January, where
		// the month spans 31 days. It is false on 5 February, where the month spans 28 or 29 days.
		DateTime now = DateTime.now();

		Duration dur1 = p1.toDurationFrom(now);
		Duration dur2 = p2.toDurationFrom(now);

		XdtBoolean r;
		// One week against seven days yields equal durations and so gives true.
		if (dur1.isShorterThan(dur2) || dur1.isEqual(dur2))
			r = new XdtBoolean(new Boolean(true));
		else
			r = new XdtBoolean(new Boolean(false));

		_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());

		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal() + " )";
		r.setOriginal(expString);
		_t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());

		return r;
	}

	/**
	 * Reports the operator as taking two operands.
	 */
	public XopTypes getOperatorType() {

		return XopTypes.BINARY;
	}

}
