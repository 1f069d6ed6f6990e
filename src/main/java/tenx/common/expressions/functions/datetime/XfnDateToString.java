/*
 * Formats an XdtDateTime argument as text and returns an XdtString. An optional second string
 * argument supplies the pattern; otherwise a fixed default pattern is used. The Joda DateTime is
 * taken out of the argument, and the formatting itself is delegated to
 * DateTimeUtilities.GetStringFromDate.
 */
package tenx.common.expressions.functions.datetime;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtDateTime;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;
import tenx.common.utils.logs.Tracer;

/**
 * Registered under the name DateToString; takes one or two arguments.
 */
public class XfnDateToString extends XfnBase
{
	private static final String _className = "XfnDateToString";
	private Tracer _t;
	private String _appName;

	public XfnDateToString(XpnState xState, String appName)
	{
		super("DateToString", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		setSupportedParameterCount();
		initialize();
	}

	@Override
	protected void setSupportedParameterCount()
	{
		_supportedParameterCounts = Arrays.asList(1, 2);

	}

	@Override
	protected void initialize()
	{

	}

	/**
	 * DateToString - returns the given date as a string in the given (or default) format
	 * 
	 * @param params
	 * @return XdtBase result
	 */
	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		super.evaluate(params);
		String my_name = "evaluate";
		// Default pattern, used when only the date is given: date and time with milliseconds,
		// followed by a zone field.
		String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS ZZZ";
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		// The first argument must be an XdtDateTime; an XdtDate or a string fails this cast.
		XdtDateTime d = (XdtDateTime) params.get(0);
		DateTime dateTime = (DateTime) d.getValue();
		if (numOfParams == 2)
		{
			// Replaces the default; the pattern string is passed unchanged to GetStringFromDate.
			dateFormat = (String) ((XdtString) params.get(1)).getValue();
		}

		String result = DateTimeUtilities.GetStringFromDate(dateTime, dateFormat);
		XdtString s = new XdtString(result);
		// The original text mirrors the call's shape: DateToString(d) for one argument,
		// DateToString(d,"yyyy") for two.
		String expString = super.getName() + "(" + d.getOriginal() + ")";
		if (numOfParams == 2)
		{
			expString = super.getName() + "(" + d.getOriginal() + "," + params.get(1).getOriginal() + ")";
		}

		s.setOriginal(expString);
		_t.debug(my_name, "Result  ===>  type:  " + s.getClass().getName() + "  value : " + s.getValue());
		_t.debug(my_name, "EXP:: " + s.getOriginal() + "===>" + s.toString());
		return s;
	}

	@Override
	protected void checkForRequiredStates()
	{

	}
}
