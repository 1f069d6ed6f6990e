/*
 * Converts a single string argument into an XdtDate, built from the argument's text together with
 * the shared XpnState. The returned value's original text records the call as AsDate(<argument's
 * original text>), so traces and enclosing expressions show how it was produced.
 */
package tenx.common.expressions.functions.datetime;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtDate;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * Converts a given date in string format to the tenx-datatype Date.
 * 
 */
public class XfnAsDate extends XfnBase
{
	private static final String _className = "XfnAsDate";
	private Tracer _t;
	private String _appName;

	public XfnAsDate(XpnState xState, String appName)
	{
		super("AsDate", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		// Runs before initialize. It sets the accepted argument counts that evaluate checks
		// through throwIfNotSupportedParameterCount.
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

	// AsDate = converts the given value to Date dateType
	@Override
	public XdtBase evaluate(List<XdtBase> params) throws IllegalArgumentException, ParseException, InterruptedException, IOException,
			Exception
	{
		super.evaluate(params);
		String my_name = "evaluate";
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		// Any argument other than an XdtString fails this cast with ClassCastException; nothing is
		// converted.
		XdtString op = (XdtString) params.get(0);
		String time = op.getValue().toString();
		// The date is built from the value's text plus the shared state, not from the argument
		// object itself.
		XdtDate d = new XdtDate(time, _xState);
		// Uses the argument's original text, not its value, so AsDate(x) keeps the name x in the
		// recorded expression.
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
