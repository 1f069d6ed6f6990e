/*
 * Wraps one literal token of an expression as a typed value. getXdt sorts the raw text by testing
 * it in a fixed order and builds the matching subclass. Each subclass constructor stores the text
 * and state through the base constructor, then calls its own initialize to fill _value and _type.
 * Constructors that take an already-typed value use the no-argument constructor instead: they skip
 * parsing and leave _original and _xState null. Callers then read the result through getType and
 * getValue.
 */
package tenx.common.expressions.datatypes;

import org.apache.commons.lang3.StringUtils;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;

public abstract class XdtBase
{
	// ------------------------------------------
	// ----------------- members ----------------
	// ------------------------------------------
	protected String _original;
	/**
	 * Filled by a subclass's initialize or typed constructor; toString depends on it having been
	 * set.
	 */
	protected Object _value;
	protected XdtType _type;
	protected XpnState _xState;

	public XdtBase(String value, XpnState xState)
	{
		Snippets.ThrowIfNullOrEmptyString(value, "value canot be null or empty !");
		_original = value;

		Snippets.ThrowIfNull(xState, "xState cannot be null!");
		_xState = xState;

		_value = null;
		_type = null;
	}
	
	/**
	 * Used by typed-value constructors; unlike the parsing constructor it stores no state.
	 */
	public XdtBase()
	{
		_original = null;
		_value = null;
		_type = null;
	}
	
	public void setOriginal(String original)
	{
		_original = original;
	}

	public String getOriginal()
	{
		return _original;
	}

	// ------------------------------------------
	// ----------------- methods ----------------
	// ------------------------------------------
	protected abstract void initialize() throws Exception;
	
	public XdtType getType()
	{
		return _type;
	}

	public Object getValue()
	{
		return _value;
	}

	@Override
	public String toString()
	{
		return _value.toString();
	}
	
	/**
	 * The order of the checks decides the type. A full timestamp is tried before a date-only form.
	 * Quoted text is tested after the boolean words, so "\"TRUE\"" fails the boolean test because
	 * of its quotes and becomes an XdtString holding TRUE. Numbers are tried last, and unquoted
	 * text that matches nothing throws.
	 */
	public static XdtBase getXdt(String value, XpnState xState) throws Exception
	{
		//check date
		if (DateTimeUtilities.isDate(value, new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS ZZZ"}))
		{
			return new XdtDateTime(value, xState);
		}
		else if (DateTimeUtilities.isDate(value, new String[]{"yyyy-MM-dd", "yyyy-MM-dd ZZZ"}))
		{
			return new XdtDate(value, xState);
		}
		else if(Snippets.regexMatchFound(value, "^([0-1]\\d|2[0-3]):([0-5]\\d):([0-5]\\d)$"))
		{
			return new XdtTime(value, xState);
		}
		else if(Snippets.isPeriod(value))
		{
			return new XdtPeriod(value, xState);
		}
		else if(value.equalsIgnoreCase("TRUE") || value.equalsIgnoreCase("FALSE"))
		{
			return new XdtBoolean(value, xState);
		}
		else if(value.startsWith("\"") && value.endsWith("\""))
		{
			// Only one quote is stripped from each end. A lone quote character or "\"\"" becomes
			// empty text, which the base constructor then rejects.
			value = StringUtils.removeStart(value, "\"");			
			value = StringUtils.removeEnd(value, "\"");			
			// check if UUID
			if(Snippets.isUUID(value))
			{
				return new XdtUuid(value, xState);
			}
			else
			{
				return new XdtString(value, xState);
			}
		}
		else if(Snippets.isNumber(value))
		{
			return new XdtNumber(value, xState);
		}
		else
		{
			throw new IllegalArgumentException("Found invalid token in given expression : " + value);
		}		
	}

}
