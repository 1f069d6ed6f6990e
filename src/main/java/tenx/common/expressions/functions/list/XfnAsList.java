/*
 * Wraps all of its arguments, in order, into one XdtList. evaluate checks only that the argument
 * list is not null. Unlike the JSON functions, it neither calls the base evaluate nor checks a
 * parameter count, so any number of arguments, zero included, is accepted.
 */
package tenx.common.expressions.functions.list;

import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtList;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

public class XfnAsList extends XfnBase
{
 
	private Tracer _t;
	private String _appName;
	private static final String _className = "AsList";
	
	
	public XfnAsList(XpnState xState, String appName)
	{
		super("AsList", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		initialize();
		
	}

	/**
	 * No supported counts are set here, so _supportedParameterCounts is left as the base class has
	 * it.
	 */
	@Override
	protected void setSupportedParameterCount()
	{
		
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
		Snippets.ThrowIfNull(params, "params cannot be null!");
		_t.debug(my_name, "No of Params  : " + params.size());
		XdtList result = new XdtList(params);
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.getClass().toString());
		return result;
	}

}
