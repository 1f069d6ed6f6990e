/*
 * Tests whether a source list contains given values, comparing their string forms without regard
 * to case. The first argument must be an XdtList, and the second is either a list or a single
 * value. An optional third boolean chooses whether all values must be present, which is the
 * default, or whether any one is enough.
 */
package tenx.common.expressions.functions.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.datatypes.XdtList;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

public class XfnListContains extends XfnBase
{
 
	private Tracer _t;
	private String _appName;
	private static final String _className = "ListContains";
	public XfnListContains(XpnState xState, String appName)
	{
		super("ListContains", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		initialize();
	}

	@Override
	protected void setSupportedParameterCount()
	{
		_supportedParameterCounts = Arrays.asList(2, 3);

	}

	@Override
	protected void checkForRequiredStates() throws Exception
	{
		
	}

	@Override
	protected void initialize()
	{
		setSupportedParameterCount();
	}



	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		String my_name = "evaluate";
		_t.debug(my_name, "No of Params  : " + params.size());

		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		
		// getValue of the first argument is cast to a list, so a first argument that is not a list
		// fails here.
		List<XdtBase> lstSrcVals = (List<XdtBase>)params.get(0).getValue();
		List<XdtBase> lstValsToMatch = new ArrayList<XdtBase>();
		boolean matchAll = true;
		
		if(params.get(1) instanceof XdtList)
		{
			lstValsToMatch = (List<XdtBase>)params.get(1).getValue();
		}
		else
		{
			// A single value is wrapped in a list so both forms share the loop below.
			lstValsToMatch.add(params.get(1));
		}
		if(numOfParams ==3)
		{
			matchAll = (boolean) params.get(2).getValue();
		}
		
		// An empty list of values to match skips the loop and gives false.
		boolean r = false;
		for(XdtBase v : lstValsToMatch)
		{
			// Take the source [a, B, c] and the values [b, d]. With matchAll, b sets r to true,
			// then d misses and ends the loop with false. Without matchAll, b already ends the
			// loop with true.
			if(matchAll && lstSrcVals.stream().anyMatch(t -> t.toString().equalsIgnoreCase(v.toString())))
			{
				r = true;
			}
			else if(!matchAll && lstSrcVals.stream().anyMatch(t -> t.toString().equalsIgnoreCase(v.toString())))
			{
				r = true;
				break;
			}
			else
			{
				r = false;
				// with matchAll one miss decides; otherwise keep looking for any match
				if (matchAll)
				{
					break;
				}
			}
		}
		XdtBoolean result = new XdtBoolean(r);
		// The call text always shows the resolved matchAll flag, even when only two arguments were
		// given.
		String expString  = getName() + "(" + params.get(0).toString() + " ,  " +  params.get(1).toString() + ", " + String.valueOf(matchAll) + ")";
		result.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;
	}

}
