/*
 * Returns the weekday name of a date-time argument as an XdtString, using Joda's dayOfWeek
 * property. The argument can be any XdtBase whose value is a Joda DateTime.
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

public class XfnDayOfWeek extends XfnBase
{
	private static final String _className = "XfnDayOfWeek";
	private Tracer _t;
	private String _appName;

	public XfnDayOfWeek(XpnState xState, String appName)
	{
		super("DayOfWeek", xState);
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
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		XdtBase operand = params.get(0);
		// Only the value's runtime type matters here; a value that is not a DateTime throws
		// ClassCastException.
		DateTime dt = (DateTime) operand.getValue();
		DateTime.Property pDoW = dt.dayOfWeek();
		// getAsText gives the name in the JVM's default locale, e.g. "Monday" in English. It uses
		// the DateTime's own zone, so one instant can give different days in different zones.
		XdtString result = new XdtString(pDoW.getAsText(), _xState);
		String expString = super.getName() + "(" + operand.getOriginal() + ")";
		result.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;
	}

	@Override
	protected void setSupportedParameterCount()
	{
		// Exactly one argument is accepted.
		_supportedParameterCounts = Arrays.asList(1);
	}

	@Override
	protected void checkForRequiredStates()
	{

	}
}
