/*
 * UUID value type that keeps the text itself as its value once the text passes the shared UUID
 * check.
 */
package tenx.common.expressions.datatypes;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;

public class XdtUuid extends XdtBase
{

	public XdtUuid(String value, XpnState xState)
	{
		super(value, xState);
		initialize();
	}

	public XdtUuid(String value)
	{
		// Rejects bad text at once through ThrowIfNotUuid; the parsing path checks with isUUID
		// inside initialize instead.
		Snippets.ThrowIfNotUuid(value);
		_value = value;
		_type = XdtType.UUID;
	}

	@Override
	protected void initialize()
	{
		if(Snippets.isUUID(_original))
		{
			_value = _original;
			_type = XdtType.UUID;
		}
		else
		{
			throw new IllegalArgumentException(_original + "  is not UUID...");
		}
	}
}
