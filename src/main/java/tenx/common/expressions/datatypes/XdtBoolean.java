/*
 * Boolean value type, read case-insensitively from the words TRUE or FALSE, or wrapped from a
 * Boolean.
 */
package tenx.common.expressions.datatypes;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;

public class XdtBoolean extends XdtBase
{

	public XdtBoolean(String value, XpnState xState)
	{
		super(value, xState);
		initialize();
	}
	
	/**
	 * Skips the base checks, so _original and _xState stay null.
	 */
	public XdtBoolean(Boolean value)
	{
		Snippets.ThrowIfNull(value, "value cannot be null or empty!");
		_value = new Boolean(value.booleanValue());
		_type = XdtType.BOOLEAN;
	}

	@Override
	protected void initialize()
	{
		// getXdt has already matched one of the two words, but a direct caller can pass any text,
		// and anything else throws.
		if(_original.equalsIgnoreCase("TRUE"))
		{
			_value = new Boolean(true);
		}
		else if(_original.equalsIgnoreCase("FALSE"))
		{
			_value = new Boolean(false);
		}
		else
		{
			throw new IllegalArgumentException("Invalid argument: " + _original);
		}
		_type = XdtType.BOOLEAN;
	}
	
	

}
