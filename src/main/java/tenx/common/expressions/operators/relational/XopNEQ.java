/*
 * Implements the binary not-equal operator "!=" for expression evaluation. The constructor builds
 * an EvaluationEngine keyed by the operator symbol, and initialize registers one comparison method
 * for each accepted operand class pair. evaluate rejects null operands and hands both to the
 * engine, which dispatches to the method registered for that pair. Each comparison method unwraps
 * the raw values and applies a type-specific inequality rule. It then returns an XdtBoolean whose
 * original text records the source sub-expression, logging the inputs at debug level and the
 * outcome at info level.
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

/**
 * Comparison Operator - Not Equals
 * 
 * Supported operand types:
 * 
 * 		- XdtNumber
 * 		- XdtDate
 * 		- XdtDateTime
 * 		- XdtTime
 * 		- XdtPeriod
 * 		- XdtBoolean
 * 
 * 
 *
 */
public class XopNEQ extends XopBinary {
	
	private static final String _className ="XopNEQ";
	/**
	 * Created in the constructor from the app name and the class name; every comparison method
	 * writes its operand and result logs through it.
	 */
	private Tracer _t ;
	private String _appName;

	/**
	 * Constructor
	 * 
	 * @param xState
	 * @param appName
	 */
	public XopNEQ( XpnState xState , String appName ){
		super("!=" , xState , XopPrecedence.J , false);
		// The engine must exist before initialize runs at the end of the constructor, because
		// initialize registers its comparison functions on it.
		_evalEngine = new EvaluationEngine(getOperatorSymbol(), appName);
		Snippets.ThrowIfNullOrEmptyString(appName , "appName cannot be null or empty!");
		_appName  = appName ;
		_t = new Tracer(_appName , _className );
		initialize();
	}

	@Override
	protected void initialize() {
		// Every pair registered here has the same class on both sides, so a Date paired with a
		// DateTime, or a Number paired with a Boolean, has no entry in this class.
		_evalEngine.addFunction( XdtNumber.class, XdtNumber.class, this::compareNumbers );
		_evalEngine.addFunction( XdtDateTime.class, XdtDateTime.class, this::compareDateTimes );
		// XdtDate pairs go through compareDateAndDateTime, which reuses the DateTime comparison
		// because both types are unwrapped as a Joda DateTime.
		_evalEngine.addFunction( XdtDate.class, XdtDate.class, this::compareDateAndDateTime );
		_evalEngine.addFunction( XdtTime.class , XdtTime.class , this::compareTimes );
		_evalEngine.addFunction( XdtPeriod.class, XdtPeriod.class , this::comparePeriods );
		_evalEngine.addFunction( XdtBoolean.class , XdtBoolean.class , this::compareBooleans);
	}

	@Override
	public XdtBase evaluate(XdtBase left, XdtBase right) {
		// Nulls are rejected before dispatch, so no comparison method receives a null operand
		// wrapper.
		if( left == null || right == null )throw new IllegalArgumentException("Operands cannot be null!");
		return _evalEngine.evaluate(left, right);
		
	}
	
	private XdtBoolean compareNumbers( XdtBase left , XdtBase right ){
		String my_name = "compareNumbers";
		
		Number op1 = (Number)left.getValue();
		Number op2 = (Number)right.getValue();
		
		_t.debug(my_name, "Left ==> type : " + op1.getClass().getName() + " value : " + left.getValue() );
		_t.debug(my_name, "Right ==> type : " + op2.getClass().getName() + " value : " + right.getValue() );
		
		XdtBoolean r;
		// The checks run from widest type to narrowest: Double, then Float, then Long, otherwise
		// int. The first type found on either side sets the width of the comparison. For example,
		// Integer 3 against Double 3.0 takes the Double branch and yields false, and NaN against
		// NaN yields true. Any Number type not named, such as Short or BigDecimal, falls through
		// to the intValue branch.
		if( op1 instanceof Double || op2 instanceof Double ){
			boolean result = (op1.doubleValue() != op2.doubleValue() );
			r =  new XdtBoolean(result);
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
		}
		else if( op1 instanceof Float || op2 instanceof Float ){
			boolean result = (op1.floatValue() != op2.floatValue());
			r =  new XdtBoolean(result);
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
		}
		else if( op1 instanceof Long || op2 instanceof Long ){
			boolean result = (op1.longValue() != op2.longValue());
			r = new XdtBoolean(result);
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
		}
		else {
			boolean result = (op1.intValue() != op2.intValue() );
			r = new XdtBoolean(result);
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
		}
		// The result carries the source text of both operands, so originals x and 5 give "(x != 5
		// )". The info log and later consumers of the result can then show which sub-expression
		// produced it.
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal()+" )";
		r.setOriginal(expString);
		_t.info(my_name, "EXP:: "+r.getOriginal()+"===>"+r.toString() );
		return r;
	}
	
	private XdtBoolean compareDateTimes( XdtBase left , XdtBase right ){
		String my_name = "compareDateTimes";
		
		// Either operand may be an XdtDate or an XdtDateTime, since both hold a Joda DateTime. Any
		// other combination is rejected with an IllegalArgumentException.
		if( (left instanceof XdtDateTime || left instanceof XdtDate ) && (right instanceof XdtDateTime || right instanceof XdtDate ) ){
			DateTime d1 = (DateTime)left.getValue();
			DateTime d2 = (DateTime)right.getValue();
			
			
			_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue() );
			_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue() );
			
			// Joda's isEqual compares the instants only. The same instant held in two different
			// zones therefore counts as equal.
			boolean res = ( !(d1.isEqual(d2)) );
			XdtBoolean r = new XdtBoolean(res);
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
			String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal()+" )";
			r.setOriginal(expString);
			_t.info(my_name, "EXP:: "+r.getOriginal()+"===>"+r.toString() );
			
			return r;
			
		}
		else{
			throw new IllegalArgumentException("Invalid Arguments passed to the method :"+my_name);
		}
		
	}
	
	private XdtBoolean compareDateAndDateTime( XdtBase left , XdtBase right ){
		return compareDateTimes( left, right );
	}
	
	private XdtBoolean compareTimes( XdtBase left , XdtBase right ){
		String my_name = "compareTimes";
		if( left instanceof XdtTime && right instanceof XdtTime ){
			DateTime d1 = (DateTime)left.getValue();
			DateTime d2 = (DateTime)right.getValue();
			
			
			_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue() );
			_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue() );
			
			// Only the milliseconds since midnight are compared, each taken in its value's own
			// zone, so the date part is ignored. For example, 10:30 on two different days counts
			// as equal and yields false.
			boolean res = d1.getMillisOfDay() != d2.getMillisOfDay();
			XdtBoolean r = new XdtBoolean( res );
			_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
			String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal()+" )";
			r.setOriginal(expString);
			_t.info(my_name, "EXP:: "+r.getOriginal()+"===>"+r.toString() );
			
			return r;
			
		}
		else{
			throw new IllegalArgumentException("Invalid Arguments passed to the method :"+my_name);
		}
		
	}
	
	private XdtBoolean comparePeriods( XdtBase left , XdtBase right ){
		String my_name = "comparePeriods";
		
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue() );
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue() );	
		
		
		
		Period p1 = (Period)left.getValue();
		Period p2 = (Period)right.getValue();
		
		// A period with months or days has no fixed length, so both periods are measured as
		// Durations from the same current instant. Reading the clock once keeps both anchored at
		// the same point. The result can therefore change with the date. Outside any
		// daylight-saving change, from mid-April P1M spans 30 days and equals P30D, giving false.
		// From mid-January it spans 31 days, so the two differ and the result is true.
		DateTime now = DateTime.now();
		Duration dur1 = p1.toDurationFrom(now);
		Duration dur2 = p2.toDurationFrom(now);
		XdtBoolean r ;
		if( !dur1.isEqual(dur2) ){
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
	
	private XdtBoolean compareBooleans( XdtBase left , XdtBase right ){
		String my_name="compareBooleans";
		
		_t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue() );
		_t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue() );
				
		Boolean op1 = (Boolean)left.getValue();
		Boolean op2 = (Boolean)right.getValue();
		
		XdtBoolean r;
		// Boolean.equals compares the wrapped values, so two distinct Boolean objects that both
		// hold true are equal and give false.
		if( !(op1.equals(op2)) ){
			r =  new XdtBoolean( Boolean.valueOf( true));
		}else{
			r =  new XdtBoolean( Boolean.valueOf( false ));
		}
		_t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue() );
		String expString = "(" + left.getOriginal() + " " + this.getOperatorSymbol() + " " + right.getOriginal()+" )";
		r.setOriginal(expString);
		_t.info(my_name, "EXP:: "+r.getOriginal()+"===>"+r.toString() );
		
		return r;
	}
	
	
	
	@Override
	public XopTypes getOperatorType() {
		// Returns BINARY in every case, matching the two-operand evaluate.
		return XopTypes.BINARY;
	}

}
