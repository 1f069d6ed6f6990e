/*
 * String value type holding its text unchanged; getXdt removes the surrounding quotes before
 * building it.
 */
package tenx.common.expressions.datatypes;

import tenx.common.expressions.XpnState;

public class XdtString extends XdtBase
{

	public XdtString(String value, XpnState xState)
	{
		super(value, xState);
		initialize();
	}
	
	/**
	 * Skips the base checks, so null or empty text is accepted here.
	 */
	public XdtString(String value)
	{
		_value = value;
		_type = XdtType.STRING;
	}

	@Override
	protected void initialize()
	{
		_value = _original;
		_type = XdtType.STRING;
	}
}
