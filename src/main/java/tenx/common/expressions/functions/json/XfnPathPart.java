/*
 * Returns the name of one part of the current JSON record's path, chosen by a numeric index. The
 * index comes from the single argument. The name is looked up in the PathPartInfo held by the
 * shared "json-record-state". The constructor fixes the argument count at exactly one, and
 * evaluate checks it.
 */
package tenx.common.expressions.functions.json;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.json.JsonRecordState;
import tenx.common.utils.json.PathPartInfo;
import tenx.common.utils.logs.Tracer;

public class XfnPathPart extends XfnBase
{

	private static final String _className = "XfnPathPart";
	private Tracer _t;
	private String _appName;

	public XfnPathPart(XpnState xState, String appName) throws Exception
	{
		super("PathPart", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		setSupportedParameterCount();
		initialize();
	}

	@Override
	protected void setSupportedParameterCount()
	{
		_supportedParameterCounts = Arrays.asList(1);
	}
	
	@Override
	protected void initialize()
	{
	}

	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		super.evaluate(params);
		String my_name ="evaluate";
		String expString = null;
		Snippets.ThrowIfNull(params, "params cannot be null !");	
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		// The argument must be an XdtNumber, so strings or other types fail this cast.
		XdtNumber operand = (XdtNumber)params.get(0);
		JsonRecordState recSt = (JsonRecordState)_xState.getState("json-record-state");
		PathPartInfo ppInfo = recSt.getPathPartsInfo();
		expString = getName() + "(" + operand.getOriginal() + ")";
		// The index goes straight to getPathPartName, the same lookup XfnKey uses with
		// numberOfPathParts() - 1 to reach the last part.
		XdtString result = new XdtString(ppInfo.getPathPartName((int)operand.getValue()));
		result.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + result.getOriginal()  + "===>" + result.toString());
		return result;
	}

	@Override
	protected void checkForRequiredStates() throws Exception
	{
		super.throwIfStateNotFound("json-record-state");
	}

}
