/*
 * Time-of-day value type holding a Joda DateTime. It is parsed with SUPPORTED_TIME_FORMATS or
 * taken from a given DateTime, and prints as HH:mm:ss.
 */
package tenx.common.expressions.datatypes;

import org.joda.time.DateTime;

import tenx.common.constants.CommonConstants;
import tenx.common.expressions.XpnConstants;
import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;

public class XdtTime extends XdtBase
{

	public XdtTime(String value, XpnState xState)
	{
		super(value, xState);
		initialize();
	}
	
	public XdtTime(DateTime time)
	{
		Snippets.ThrowIfNull(time, "time cannot be null or empty!");
		// Moves the time onto the fixed date from CommonConstants while keeping hour, minute,
		// second and zone. Times built here therefore differ only in their time of day.
		DateTime tmp = time.withDate(CommonConstants.OLDEST_YEAR, CommonConstants.OLDEST_MONTH, CommonConstants.OLDEST_DAY);
		_value = tmp;
		_type = XdtType.TIME;
	}

	@Override
	protected void initialize()
	{
		// No withDate step is applied on this path, unlike the DateTime constructor.
		DateTime d = DateTimeUtilities.GetDateFromString(_original, XpnConstants.SUPPORTED_TIME_FORMATS);
		_value = d;
		_type = XdtType.TIME;
	}
	
	@Override
	public String toString()
	{
		try
		{
			// Returns null if formatting fails.
			return DateTimeUtilities.GetStringFromDate((DateTime)_value, "HH:mm:ss");
		}
		catch(Exception e)
		{
			return null;
		}
		
	}
	

}
