/*
 * Date value type holding a Joda DateTime cut back to the start of its day. The text is parsed
 * with SUPPORTED_DATE_FORMATS, or a given DateTime is copied, and the value prints as yyyy-MM-dd
 * followed by the zone.
 */
package tenx.common.expressions.datatypes;

import org.joda.time.DateTime;

import tenx.common.expressions.XpnConstants;
import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;

public class XdtDate extends XdtBase
{

	public XdtDate(String value, XpnState xState)
	{
		super(value, xState);
		initialize();
	}

	public XdtDate(DateTime date)
	{
		Snippets.ThrowIfNull(date, "date cannot be null!");
		// Truncates just as initialize does, so both constructors hold midnight of the day in the
		// value's own zone.
		_value = new DateTime(date.withTimeAtStartOfDay());
		_type = XdtType.DATE;
	}

	@Override
	protected void initialize()
	{
		DateTime d = DateTimeUtilities.GetDateFromString(_original, XpnConstants.SUPPORTED_DATE_FORMATS);

		// set hours, minutes, seconds to zero
		_value = d.withTimeAtStartOfDay();
		_type = XdtType.DATE;
	}
	
	@Override
	public String toString()
	{
		try
		{
			// If formatting fails, toString returns null instead of propagating the exception.
			return DateTimeUtilities.GetStringFromDate((DateTime)_value, "yyyy-MM-dd ZZZ");
		}
		catch(Exception e)
		{
			return null;
		}		
	}
}
