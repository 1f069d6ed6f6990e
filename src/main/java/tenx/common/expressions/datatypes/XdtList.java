/*
 * List value type wrapping a non-empty list of values that are already built. It has no text form
 * to parse, so initialize does nothing.
 */
package tenx.common.expressions.datatypes;

import java.util.List;
import java.util.StringJoiner;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;

public class XdtList extends XdtBase
{
	public XdtList(List<XdtBase> lst)
	{
		Snippets.ThrowIfNullOrEmptyCollection(lst, "List cannot be null or empty!");
		// The caller's list is stored as it is, not copied, so later changes to that list show
		// through getValue and toString.
		_value = lst;
		_type = XdtType.LIST;
	}
	
	public XdtList(List<XdtBase> lst, XpnState xState)
	{
		Snippets.ThrowIfNullOrEmptyCollection(lst, "List cannot be null or empty!");
		Snippets.ThrowIfNull(xState, "Expression state cannot be null!");
		_value = lst;
		_xState = xState;
		_type = XdtType.LIST;
	}

	@Override
	protected void initialize()
	{		
	}
	
	@Override
	public String toString()
	{
		// Joins each element's own toString with commas, so a list of the numbers 1 and 2 prints
		// as "1,2".
		StringJoiner sj = new StringJoiner(",");
		List<XdtBase> lst = (List<XdtBase>)_value;
		for(XdtBase x : lst)
		{
			sj.add(x.toString());
		}
		return sj.toString();
	}
}
