package tenx.common.utils;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Static argument checks and token tests shared by the expression classes.
 */
public class Snippets
{
	/**
	 * Digits followed by a period letter (y w d h m s), repeated, with an optional leading minus,
	 * e.g. "3d", "1d2h", "-3d".
	 */
	private static final Pattern PERIOD_PATTERN = Pattern.compile("^-?(\\d+[ywdhms])+$");
	private static final Pattern UUID_PATTERN = Pattern.compile(
			"^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

	private Snippets()
	{
	}

	public static void ThrowIfNull(Object value, String message)
	{
		if (value == null)
		{
			throw new IllegalArgumentException(message);
		}
	}

	public static void ThrowIfNullOrEmptyString(String value, String message)
	{
		if (IsStringNullOrEmpty(value))
		{
			throw new IllegalArgumentException(message);
		}
	}

	public static void ThrowIfNullOrEmptyMap(Map<?, ?> value, String message)
	{
		if (value == null || value.isEmpty())
		{
			throw new IllegalArgumentException(message);
		}
	}

	public static void ThrowIfNullOrEmptyCollection(Collection<?> value, String message)
	{
		if (value == null || value.isEmpty())
		{
			throw new IllegalArgumentException(message);
		}
	}

	public static void ThrowIfNotUuid(String value)
	{
		if (!isUUID(value))
		{
			throw new IllegalArgumentException(value + " is not UUID...");
		}
	}

	public static boolean IsStringNullOrEmpty(String value)
	{
		return value == null || value.isEmpty();
	}

	/**
	 * True for the texts NumberUtils.createNumber turns into a number, e.g. "5", "-5", "1.5",
	 * "10l", "2.5f", "1e3".
	 */
	public static boolean isNumber(String value)
	{
		return NumberUtils.isCreatable(value);
	}

	public static boolean isPeriod(String value)
	{
		return value != null && PERIOD_PATTERN.matcher(value).matches();
	}

	public static boolean isUUID(String value)
	{
		return value != null && UUID_PATTERN.matcher(value).matches();
	}

	public static boolean regexMatchFound(String value, String regex)
	{
		return value != null && Pattern.compile(regex).matcher(value).find();
	}
}
