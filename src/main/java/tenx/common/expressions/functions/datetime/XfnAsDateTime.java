/*
 * Turns one string argument into an XdtDateTime, built from the argument's value text together
 * with the shared XpnState. It checks the argument count, casts the argument and constructs the
 * value. It then tags the result with the original text AsDateTime(<argument's original>) for
 * tracing and for display inside larger expressions.
 */
package tenx.common.expressions.functions.datetime;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtDateTime;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * Converts a given date in string format to the tenx-datatype DateTime
 * 
 */
public class XfnAsDateTime extends XfnBase
{
	private static final String _className = "XfnAsDateTime";
	private Tracer _t;
	private String _appName;

	public XfnAsDateTime(XpnState xState, String appName)
	{
		super("AsDateTime", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		setSupportedParameterCount();
		initialize();
	}

	@Override
	protected void setSupportedParameterCount()
	{
		// One argument only; evaluate passes the actual count to
		// throwIfNotSupportedParameterCount.
		_supportedParameterCounts = Arrays.asList(1);

	}

	@Override
	protected void initialize()
	{

	}

	/**
	 * AsDateTime = converts the given value to DateTime dateType
	 */
	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		super.evaluate(params);
		String my_name = "evaluate";
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		// A non-string argument, such as a number, fails here with ClassCastException instead of
		// being converted.
		XdtString op = (XdtString) params.get(0);
		String time = op.getValue().toString();
		XdtDateTime d = new XdtDateTime(time, _xState);
		// Records the argument's original text rather than its value, keeping the caller's form of
		// the argument in the expression string.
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
