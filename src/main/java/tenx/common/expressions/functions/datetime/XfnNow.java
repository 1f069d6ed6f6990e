/*
 * Returns the current date-time as an XdtDateTime. "Now" comes from the XpnDateTimeState stored
 * under "datetime-state" in the shared XpnState, not from the system clock directly. With no
 * arguments that value is returned as is; with one string argument it is moved into that time
 * zone. The result's original text is Now() or Now(<argument>).
 */
package tenx.common.expressions.functions.datetime;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtDateTime;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * returns the current date and time, optionally in the given timezone
 * 
 * 
 */
public class XfnNow extends XfnBase
{
	private static final String _className = "XfnNow";
	private Tracer _t;
	private String _appName;

	public XfnNow(XpnState xState, String appName)
	{
		super("Now", xState);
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
		XdtDateTime d = null;
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		// The state registered under this key must be an XpnDateTimeState; a state of another type
		// fails the cast.
		DateTime dt = ((XpnState.XpnDateTimeState) _xState.getState("datetime-state")).now();

		// After the count check only 0 or 1 arguments reach here, so exactly one branch sets d.
		if (params.size() == 0)
		{
			d = new XdtDateTime(dt);
			String expString = super.getName() + "()";
			d.setOriginal(expString);
		}
		else if (params.size() == 1)
		{
			XdtString op = (XdtString) params.get(0);
			String timeZone = op.getValue().toString();
			_t.debug(my_name, "Getting 'XfnNow' datetime using the timezone : " + timeZone);
			// withZone keeps the instant and changes only the zone: 12:00 UTC with "Asia/Kolkata"
			// becomes 17:30 +05:30. forID throws IllegalArgumentException for an unknown zone id.
			dt = dt.withZone(DateTimeZone.forID(timeZone));
			d = new XdtDateTime(dt);
			String expString = super.getName() + "(" + op.getOriginal() + ")";
			d.setOriginal(expString);
		}
		_t.debug(my_name, "Result  ===>  type:  " + d.getClass().getName() + "  value : " + d.getValue());
		_t.debug(my_name, "EXP:: " + d.getOriginal() + "===>" + d.toString());
		return d;
	}

	@Override
	protected void setSupportedParameterCount()
	{
		// Zero or one argument; any other count is rejected before the state is read.
		_supportedParameterCounts = Arrays.asList(0, 1);
	}

	@Override
	protected void checkForRequiredStates()
	{

	}
}
