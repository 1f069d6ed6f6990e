/*
 * Returns the name of a key in a JSON path. With no argument it takes the last part of the current
 * record's path from the shared "json-record-state". With one string argument it splits that path
 * on "/" and returns the last segment without reading the state. The supported counts set in the
 * constructor are checked at the start of evaluate.
 */
package tenx.common.expressions.functions.json;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.json.JsonRecordState;
import tenx.common.utils.json.PathPartInfo;
import tenx.common.utils.logs.Tracer;

public class XfnKey extends XfnBase
{

	private static final String _className = "XfnKey";
	private Tracer _t;
	private String _appName;

	public XfnKey(XpnState xState, String appName) throws Exception
	{
		super("Key", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		setSupportedParameterCount();
		initialize();
	}

	@Override
	protected void setSupportedParameterCount()
	{
		_supportedParameterCounts = Arrays.asList(0, 1);
	}

	@Override
	protected void initialize()
	{
	}
	
	/**
	 * removeFirst drops the first "/" and split drops trailing empty strings, so "/a/b/c" gives
	 * [a, b, c] and "/a/b/" gives [a, b].
	 */
	String[] getPathparts(String path)
	{
		String str = StringUtils.removeFirst(path, "/");
        final String[] splits = str.split("/");
        return splits;
	}

	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		super.evaluate(params);
		String my_name = "evaluate";
		String expString = null;
		XdtString result = null;
		Snippets.ThrowIfNull(params, "params cannot be null !");
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		if (numOfParams == 0)
		{
			JsonRecordState recSt = (JsonRecordState) _xState.getState("json-record-state");
			PathPartInfo ppInfo  = recSt.getPathPartsInfo();
			expString = getName() + "()";
			// The last part sits at numberOfPathParts() - 1, so with three path parts the name at
			// index 2 is returned.
			result = new XdtString(ppInfo.getPathPartName(ppInfo.numberOfPathParts() -1));
		}
		else if (numOfParams == 1)
		{
			// The argument must be an XdtString, and any other data type fails this cast.
			XdtString operand = (XdtString) params.get(0);
			String path = params.get(0).toString();
			String pathParts[] = this.getPathparts(path);
			expString = getName() + "(" + operand.getOriginal() + ")";
			// For the path "/a/b/c" this yields "c".
			result = new XdtString(pathParts[pathParts.length - 1]);
		}
		
		//Add the original string
		result.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;

	}

	@Override
	protected void checkForRequiredStates() throws Exception
	{
		super.throwIfStateNotFound("json-record-state");
	}

}
