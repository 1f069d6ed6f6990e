/*
 * Computes the current offset difference between two named time zones as an XdtPeriod. Both
 * arguments are zone ids given as strings. One instant from the system clock is expressed in each
 * zone, and the Period between the two local date-times equals the difference of their offsets at
 * that moment. Because the instant is the current one, daylight-saving changes alter the result
 * during the year.
 */
package tenx.common.expressions.functions.datetime;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtPeriod;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * TimeZoneDiff returns the offset(timezone) period difference between two Timezone
 */
public class XfnTimeZoneDiff extends XfnBase
{
	private static final String _className = "XfnTimeZoneDiff";
	private Tracer _t;
	private String _appName;

	public XfnTimeZoneDiff(XpnState xState, String appName)
	{
		super("TimezoneDiff", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		setSupportedParameterCount();
		initialize();
	}

	@Override
	protected void initialize()
	{

	}

	/**
	 * Evaluate TimeZoneDiff XfnTimeZoneDiff ( "America/Los_Angeles" , "Asia/Kolkata" )
	 * 
	 * @param params
	 * @return XdtBase is a period between the 2 TimeZones
	 */
	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		super.evaluate(params);
		String my_name = "evaluate";
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		XdtString op1 = (XdtString) params.get(0);
		XdtString op2 = (XdtString) params.get(1);
		// The argument's toString is used as the zone id, while the log line below prints
		// getValue.
		String zone1 = op1.toString();
		String zone2 = op2.toString();
		_t.debug(my_name, "Params :" + op1.getValue() + "," + op2.getValue() + "\n");
		// Joda throws IllegalArgumentException for an unrecognised id.
		DateTimeZone z1 = DateTimeZone.forID(zone1);
		DateTimeZone z2 = DateTimeZone.forID(zone2);
		// Reads the system clock directly, unlike Now, which takes the time from the
		// datetime-state.
		DateTime now = DateTime.now();
		DateTime d1 = now.withZone(z1);
		DateTime d2 = now.withZone(z2);
		// Same instant, different local times. With Los Angeles at UTC-7 and Kolkata at UTC+5:30,
		// the local times differ by 12h30m, giving a Period of 12 hours 30 minutes; swapping the
		// arguments gives the negative.
		Period p = new Period(d1.toLocalDateTime(), d2.toLocalDateTime());
		String expString = super.getName() + "( " + op1.getOriginal() + "," + op2.getOriginal() + " )";
		XdtPeriod result = new XdtPeriod(p);
		result.setOriginal(expString);
		_t.debug(my_name, "Reslut  ===>  type:  " + result.getClass().getName() + "  value : " + result.getValue());
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;
	}

	@Override
	protected void setSupportedParameterCount()
	{
		// Exactly two zone ids are required.
		_supportedParameterCounts = Arrays.asList(2);
	}

	@Override
	protected void checkForRequiredStates()
	{

	}
}
