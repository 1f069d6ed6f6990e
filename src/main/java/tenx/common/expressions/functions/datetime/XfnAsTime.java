/*
 * Produces an XdtTime from one string argument by passing the text and the shared XpnState to the
 * XdtTime constructor. The flow matches the other As* conversions: count check, cast to XdtString,
 * construct, then record AsTime(<argument's original>) as the result's original text.
 */
package tenx.common.expressions.functions.datetime;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.datatypes.XdtTime;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * Converts a given date in string format to the tenx-datatype Time
 * 
 */
public class XfnAsTime extends XfnBase
{

	private static final String _className = "XfnAsTime";
	private Tracer _t;
	private String _appName;

	public XfnAsTime(XpnState xState, String appName)
	{
		super("AsTime", xState);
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
		String my_name = "evaluate";
		// Declared null but assigned below before any use; a wrong argument count throws before
		// that point.
		XdtTime d = null;
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		// The argument must be an XdtString; a date-time value passed directly fails this cast.
		XdtString op = (XdtString) params.get(0);
		String dateTime = op.getValue().toString();
		d = new XdtTime(dateTime, _xState);
		// The original text describes the call, not the parsed time, so the trace shows both the
		// expression and its result.
		String expString = super.getName() + "(" + op.getOriginal() + ")";
		d.setOriginal(expString);
		_t.debug(my_name, "Result  ===>  type:  " + d.getClass().getName() + "  value : " + d.getValue());
		_t.debug(my_name, "EXP:: " + d.getOriginal() + "===>" + d.toString());
		return d;
	}

	@Override
	protected void checkForRequiredStates()
	{

	}
}
