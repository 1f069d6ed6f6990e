/*
 * Returns the current JSON record's ID as a number and takes no arguments. The ID is read from the
 * shared "json-record-state" entry of the expression state, the same entry that
 * checkForRequiredStates names as required. The constructor fixes the allowed argument count
 * before evaluate checks it.
 */
package tenx.common.expressions.functions.json;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.json.JsonRecordState;
import tenx.common.utils.logs.Tracer;

public class XfnJsonRecordIndex extends XfnBase
{

	private static final String _className = "XfnJsonRecordIndex";
	private Tracer _t;
	private String _appName;

	public XfnJsonRecordIndex(XpnState xState, String appName)  throws Exception
	{
		 super("JsonRecordIndex", xState);
		 Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		 _appName = appName;
		 _t = new Tracer(_appName, _className);
		 setSupportedParameterCount();
		 initialize();
	}

	@Override
	protected void setSupportedParameterCount()
	{
		// Only the empty argument list is accepted, so JsonRecordIndex() is the one valid call.
		_supportedParameterCounts = Arrays.asList(0);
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
		// The stored state is cast to JsonRecordState, so whatever sits under this key must be
		// that type.
		JsonRecordState recSt = (JsonRecordState)_xState.getState("json-record-state");
		int recordIndex = recSt.getRecordID();
		expString = getName() + "()";
		// The result carries the call text, JsonRecordIndex(), as its original string for the
		// debug trace.
		XdtNumber result   = new XdtNumber(recordIndex);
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
