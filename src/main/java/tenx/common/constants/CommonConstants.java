package tenx.common.constants;

public class CommonConstants
{
	/**
	 * The date a time of day is pinned to. It is the date that parsing a time-only text gives, so
	 * times parsed from text and times built from a DateTime compare alike.
	 */
	public static final int OLDEST_YEAR = 1970;
	public static final int OLDEST_MONTH = 1;
	public static final int OLDEST_DAY = 1;
}
