/*
 * Period value type holding a Joda Period. It is parsed from text by DateTimeUtilities or taken
 * from a given Period, and printed back through the same utility class.
 */
package tenx.common.expressions.datatypes;

import org.joda.time.Period;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;

public class XdtPeriod extends XdtBase
{

	public XdtPeriod(String value, XpnState xState)
	{
		// Null or empty text is replaced by "0s" before the base constructor sees it, so the
		// non-empty check there never fails on this path.
		super((Snippets.IsStringNullOrEmpty(value) ? "0s" : value), xState);
		initialize();
	}

	public XdtPeriod(Period period)
	{
		Snippets.ThrowIfNull(period, "period cannot be null!");
		_value = period.toPeriod();
		_type = XdtType.PERIOD;
	}

	@Override
	protected void initialize()
	{
		Period p = DateTimeUtilities.GetPeriodFromString(_original);
		_value = p;
		_type = XdtType.PERIOD;
	}

	@Override
	public String toString()
	{
		// Reads the value through getValue, which for this type always holds a Period.
		Period p = (Period) super.getValue();
		return DateTimeUtilities.GetStringFromPeriod(p);
	}

}
