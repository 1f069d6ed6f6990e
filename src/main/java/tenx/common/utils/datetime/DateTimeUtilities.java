package tenx.common.utils.datetime;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * Static Joda-Time helpers for the expression datatypes: parsing and printing dates and periods.
 */
public class DateTimeUtilities
{
	/**
	 * The period form of expressions: a number and a letter per field, e.g. "1d2h". Months, which
	 * have no letter there, print as "mo"; milliseconds print as a fraction of the seconds.
	 */
	private static final PeriodFormatter PERIOD_FORMAT = new PeriodFormatterBuilder()
			.printZeroRarelyLast()
			.appendYears().appendSuffix("y")
			.appendMonths().appendSuffix("mo")
			.appendWeeks().appendSuffix("w")
			.appendDays().appendSuffix("d")
			.appendHours().appendSuffix("h")
			.appendMinutes().appendSuffix("m")
			.appendSecondsWithOptionalMillis().appendSuffix("s")
			.toFormatter();

	private DateTimeUtilities()
	{
	}

	public static boolean isDate(String value, String[] formats)
	{
		try
		{
			GetDateFromString(value, formats);
			return true;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * Parses with the first format that fits. A zone named in the text is kept; a text naming none
	 * is read in the default zone.
	 */
	public static DateTime GetDateFromString(String value, String[] formats)
	{
		return GetDateFromString(value, DateTimeZone.getDefault(), formats);
	}

	/**
	 * The same, but a text naming no zone is read in the zone of now.
	 */
	public static DateTime GetDateFromString(String value, DateTime now, String[] formats)
	{
		return GetDateFromString(value, now.getZone(), formats);
	}

	private static DateTime GetDateFromString(String value, DateTimeZone zone, String[] formats)
	{
		for (String format : formats)
		{
			try
			{
				return DateTimeFormat.forPattern(format).withChronology(ISOChronology.getInstance(zone)).parseDateTime(value);
			}
			catch (IllegalArgumentException e)
			{
				// try the next format
			}
		}
		throw new IllegalArgumentException("Invalid date : " + value);
	}

	public static String GetStringFromDate(DateTime dateTime, String pattern)
	{
		return DateTimeFormat.forPattern(pattern).print(dateTime);
	}

	/**
	 * Reads the period form, e.g. "3d", "1d2h" or "-3d"; a leading minus negates the whole period.
	 */
	public static Period GetPeriodFromString(String value)
	{
		if (value.startsWith("-"))
		{
			return PERIOD_FORMAT.parsePeriod(value.substring(1)).negated();
		}
		return PERIOD_FORMAT.parsePeriod(value);
	}

	public static String GetStringFromPeriod(Period period)
	{
		return PERIOD_FORMAT.print(period);
	}

	public static DateTime GetNowAsDateTime()
	{
		return DateTime.now();
	}
}
