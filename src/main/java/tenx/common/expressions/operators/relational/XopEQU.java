/*
 * Implements the equality operator "==" for the expression engine. The constructor builds an
 * EvaluationEngine keyed by the operator symbol, and initialize registers one comparison method
 * for each of seven matching operand-class pairs: numbers, date-times, dates, times, periods,
 * strings and booleans. evaluate rejects null operands and hands both to that engine, which runs
 * the method registered for them. Each comparison method unwraps the raw values with getValue and
 * compares them by its own rule. It wraps the outcome in an XdtBoolean and stamps it with a
 * bracketed source text built from both operands' originals, which is then logged.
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
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.datatypes.XdtTime;
import tenx.common.expressions.operators.EvaluationEngine;
import tenx.common.expressions.operators.XopBinary;
import tenx.common.expressions.operators.XopPrecedence;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * Operator objects carry their own tracer and engine, so each instance is tied to the application
 * name it was built with.
 */
public class XopEQU extends XopBinary{
  
  /**
   * Tag handed to the Tracer so that log lines name this operator.
   */
  private static final String _className = "XopEQU";
  private Tracer _t;
  private String _appName;
  
  /**
   * The engine is created from getOperatorSymbol, so it must come after super has set the symbol;
   * initialize runs last, once the engine exists to receive the registrations, and an empty or
   * null appName throws before any registration happens.
   */
  public XopEQU(XpnState xState, String appName) {
    super("==", xState, XopPrecedence.J, false);
    _evalEngine = new EvaluationEngine(getOperatorSymbol(), appName);
    Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
    _appName = appName;
    _t = new Tracer(_appName, _className);
    initialize();
  }
  
  @Override
  protected void initialize(){
    // Each registration pairs a left and a right operand class with the method that handles them;
    // the mix of Integer, Long, Float and Double inside two XdtNumber operands is resolved later
    // in compareNumbers.
    _evalEngine.addFunction(XdtNumber.class, XdtNumber.class, this :: compareNumbers);
    _evalEngine.addFunction(XdtDateTime.class, XdtDateTime.class, this :: compareDateTimes);
    // Date pairs go through compareDateAndDateTime, which reuses the date-time rule, so dates are
    // compared as instants too.
    _evalEngine.addFunction(XdtDate.class, XdtDate.class, this :: compareDateAndDateTime);
    _evalEngine.addFunction(XdtTime.class, XdtTime.class, this :: compareTimes);
    _evalEngine.addFunction(XdtPeriod.class, XdtPeriod.class, this :: comparePeriods);
    _evalEngine.addFunction(XdtString.class, XdtString.class, this :: compareStrings);
    _evalEngine.addFunction(XdtBoolean.class, XdtBoolean.class, this :: compareBooleans);
  
  }
  
  @Override
  public XdtBase evaluate(XdtBase left, XdtBase right) {
    // Checking here, before dispatch, makes a null operand fail with IllegalArgumentException
    // rather than inside a comparison method.
    if(left == null || right == null) {
      throw new IllegalArgumentException("Operands cannot be null!");
    }
    return  _evalEngine.evaluate(left, right);
  }

  /**
   * Picks the widest type that either side holds, in the order Double, Float, Long, then int, and
   * compares both values converted to it; for example Integer 3 against Double 3.0 takes the
   * Double branch and gives true, while Long 5 against Integer 5 takes the Long branch; a pair
   * holding none of the first three types compares by intValue.
   */
  private XdtBoolean compareNumbers(XdtBase left, XdtBase right) {
    String my_name = "compareNumbers";
    Number op1 = (Number) left.getValue();
    Number op2 = (Number) right.getValue();
    _t.debug(my_name, "Left ==> type : " + op1.getClass().getName() + " value : " + left.getValue());
    _t.debug(my_name, "Right ==> type : " + op2.getClass().getName() + " value : " + right.getValue());
 
    
    // compare with doubles first
    XdtBoolean r;
    if(((op1 instanceof Double) || (op2 instanceof Double))) {
      // Under == a NaN is unequal even to itself, so a NaN on either side gives false.
      boolean result = (op1.doubleValue() == op2.doubleValue());
      r = new XdtBoolean(result);
      _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    }else if(((op1 instanceof Float) || (op2 instanceof Float))) {
      boolean result = (op1.floatValue() == op2.floatValue());
      r = new XdtBoolean(result);
      _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    }else if(((op1 instanceof Long) || (op2 instanceof Long))) {
      boolean result = (op1.longValue() == op2.longValue());
      r = new XdtBoolean(result);
      _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    }else {
      boolean result = (op1.intValue() == op2.intValue());
      r = new XdtBoolean(result);
      _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    }
    // The symbol sits between the two originals; for originals a and 5 the text reads "(a == 5 )",
    // with a space before the closing bracket.
    String expString = "(" + left.getOriginal() +" "+ this.getOperatorSymbol() + " " + right.getOriginal() + " )";
    r.setOriginal(expString);
    _t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());
    return r;
  }

  private XdtBoolean compareDateTimes(XdtBase left, XdtBase right) {
    String my_name = "compareDateTimes";
    // Either side may be an XdtDateTime or an XdtDate, and anything else is rejected before the
    // casts; the values of both must be Joda DateTime objects.
    if(!(left instanceof XdtDateTime) && !(left instanceof XdtDate) ||
        !(right instanceof XdtDateTime) && !(right instanceof XdtDate)) {
      throw new IllegalArgumentException("Invalid Arguments passed to the method :"+my_name);
    }
    DateTime d1 = (DateTime) left.getValue();
    DateTime d2 = (DateTime) right.getValue();
    
    _t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
    _t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
    
    // Joda's isEqual compares the instants only. The same instant held in two zones therefore
    // gives true.
    boolean res = d1.isEqual(d2);
    XdtBoolean r = new XdtBoolean(res);
    _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    String expString = "(" + left.getOriginal() +" "+ getOperatorSymbol() + " " + right.getOriginal() + " )";
    r.setOriginal(expString);
    _t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());
    return r;
  }

  /**
   * Dates hold a DateTime value as well, so the date-time rule applies unchanged.
   */
  private XdtBoolean compareDateAndDateTime(XdtBase left, XdtBase right) {
    return this.compareDateTimes(left, right);
  }

  private XdtBoolean compareTimes(XdtBase left, XdtBase right) {
    String my_name = "compareTimes";
    if((left instanceof XdtTime)  &&  (right instanceof XdtTime)) {
      DateTime d1 = (DateTime) left.getValue();
      DateTime d2 = (DateTime) right.getValue();
      
      _t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
      _t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
      
      // Only the time of day counts: getMillisOfDay reads each value in its own zone and drops the
      // date, so 09:30 on two different days compares equal.
      boolean res = d1.getMillisOfDay() == d2.getMillisOfDay();
      XdtBoolean r = new XdtBoolean(res);
      _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
      String expString = "(" + left.getOriginal() +" "+ getOperatorSymbol() + " " + right.getOriginal() + " )";
      r.setOriginal(expString);
      _t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());
      return r;
    }else {
      throw new IllegalArgumentException("Invalid Arguments passed to the method :"+my_name);
    }
  }

  private XdtBoolean comparePeriods(XdtBase left, XdtBase right) {
    String my_name = "comparePeriods";
    _t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
    _t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
    
    Period p1 = (Period) left.getValue();
    Period p2 = (Period) right.getValue();
    
    // Periods with months or years have no fixed length, so both are laid out from one shared
    // current instant and the resulting durations are compared; P1M against P30D gives true from
    // 15 April, where the month spans 30 days, and false from 15 May, where it spans 31.
    DateTime now = DateTime.now();
    Duration dur1 = p1.toDurationFrom(now);
    Duration dur2 = p2.toDurationFrom(now);
    
    XdtBoolean r ;
    if(dur1.isEqual(dur2)){
      r = new XdtBoolean(new Boolean("true"));
    }else{
      r = new XdtBoolean(new Boolean("false"));
    }
    
    _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    String expString = "(" + left.getOriginal() +" "+ getOperatorSymbol() + " " + right.getOriginal() + " )";
    r.setOriginal(expString);
    _t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());
    return r;
  }
  
  
  private XdtBoolean compareStrings(XdtBase left, XdtBase right) {
    String my_name = "compareStrings";
    _t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
    _t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
    
    String s1 = (String) left.getValue();
    String s2 = (String) right.getValue();
    
    XdtBoolean r ;
    // String.equals is exact and case-sensitive, so "Abc" and "abc" compare unequal.
    if(s1.equals(s2)){
      r = new XdtBoolean(new Boolean("true"));
    }else{
      r = new XdtBoolean(new Boolean("false"));
    }
    
    _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    String expString = "(" + left.getOriginal() +" "+ getOperatorSymbol() + " " + right.getOriginal() + " )";
    r.setOriginal(expString);
    _t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());
    return r;
  }
  
  private XdtBoolean compareBooleans(XdtBase left, XdtBase right) {
    String my_name = "compareBooleans";
    _t.debug(my_name, "Left ==> type : " + left.getClass().getName() + " value : " + left.getValue());
    _t.debug(my_name, "Right ==> type : " + right.getClass().getName() + " value : " + right.getValue());
    Boolean op1 = (Boolean) left.getValue();
    Boolean op2 = (Boolean) right.getValue();
 
    XdtBoolean r ;
    // Boolean.equals compares the wrapped values rather than object identity.
    if(op1.equals(op2)) {
     r = new XdtBoolean(true);
    }else {
      r = new XdtBoolean(false);
    }
    _t.debug(my_name, "Result ==> type : " + r.getClass().getName() + " value : " + r.getValue());
    String expString = "(" + left.getOriginal() +" "+ getOperatorSymbol() + " " + right.getOriginal() + " )";
    r.setOriginal(expString);
    _t.info(my_name, "EXP:: " + r.getOriginal() + "===>"+ r.toString());
    return r;
  }
 

  
  /**
   * Reports BINARY, which matches the two-operand evaluate.
   */
  @Override
  public XopTypes getOperatorType() {
    return XopTypes.BINARY;
  }
}
