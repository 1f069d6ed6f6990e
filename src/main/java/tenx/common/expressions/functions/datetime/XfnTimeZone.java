/*
 * Reports the time zone id of a date-time argument, for example "America/Los_Angeles", as an
 * XdtString. The argument's value must be a Joda DateTime; the id of its zone is read and wrapped.
 * The function is registered as Timezone, and its original text is enclosed in an extra pair of
 * parentheses.
 */
package tenx.common.expressions.functions.datetime;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 *  TimeZone returns timezone value ( Ex: "America/Los_Angeles" Accepts Date-Time as input
 */
public class XfnTimeZone extends XfnBase
{
	private static final String _className = "XfnTimeZone";
	private Tracer _t;
	private String _appName;

	public XfnTimeZone(XpnState xState, String appName)
	{
		super("Timezone", xState);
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

	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		super.evaluate(params);
		String my_name = "evaluate";
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		XdtBase operand = params.get(0);
		// Throws ClassCastException for any argument whose value is not a DateTime, such as a
		// plain string.
		DateTime d = (DateTime) operand.getValue();
		// Returns the id of the zone the DateTime carries, so a value moved with withZone reports
		// the new zone.
		String zone = d.getZone().getID();
		XdtString result = new XdtString(zone, _xState);
		// Produces "( Timezone( x ) )" with spaces, unlike the plain Name(x) form used by the
		// other functions.
		String expString = "( " + super.getName() + "( " + operand.getOriginal() + " ) )";
		result.setOriginal(expString);
		_t.debug(my_name, "Reslut  ===>  type:  " + result.getClass().getName() + "  value : " + result.getValue());
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;
	}

	@Override
	protected void setSupportedParameterCount()
	{
		_supportedParameterCounts = Arrays.asList(1);
	}

	@Override
	protected void checkForRequiredStates()
	{

	}
}
