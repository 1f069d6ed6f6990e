/*
 * Date-time value type holding a Joda DateTime. The text is parsed with SUPPORTED_DATETIME_FORMATS
 * using the current time taken from the expression state, or a given DateTime is copied.
 */
package tenx.common.expressions.datatypes;

import org.joda.time.DateTime;

import tenx.common.expressions.XpnConstants;
import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;

public class XdtDateTime extends XdtBase
{

	public XdtDateTime(String value, XpnState xState) throws Exception
	{
		super(value, xState);
		initialize();
	}

	public XdtDateTime(DateTime dateTime)
	{
		Snippets.ThrowIfNull(dateTime, "dateTime cannot be null!");
		_value = new DateTime(dateTime);
		_type = XdtType.DATETIME;
	}

	@Override
	protected void initialize() throws Exception
	{
		// The expression state must hold an XpnDateTimeState under the key "datetime-state". Its
		// now() is handed to the parser, so parsing text requires that state, while the DateTime
		// constructor does not.
		DateTime d = DateTimeUtilities.GetDateFromString(
									_original,
									((XpnState.XpnDateTimeState)_xState.getState("datetime-state")).now(),
									XpnConstants.SUPPORTED_DATETIME_FORMATS);
		_value = d;
		_type = XdtType.DATETIME;
	}

	@Override
	public String toString()
	{
		try
		{
			// Uses the same pattern that getXdt uses to recognise a date-time. Returns null if
			// formatting fails.
			return DateTimeUtilities.GetStringFromDate((DateTime)_value, "yyyy-MM-dd'T'HH:mm:ss.SSS ZZZ");
		}
		catch(Exception e)
		{
			return null;
		}
		
	}

	
}
