/*
 * Polls a boolean expression, given as a string, until it becomes true or an optional timeout runs
 * out, sleeping between attempts. With two arguments (expression, frequency in seconds) it polls
 * with no limit. With three (expression, frequency, timeout) the number of attempts is capped at
 * timeout / frequency. Each attempt evaluates through a fresh Expression over the shared XpnState
 * maps, and the calling thread is blocked for the whole wait. The result is an XdtBoolean: true as
 * soon as one attempt succeeds, false once the attempts are used up.
 */
package tenx.common.expressions.functions.conditional;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.Expression;
import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 *         Evaluates Expression and returns the Boolean value for the given number of seconds.
 */
public class XfnWaitFor extends XfnBase
{
	private static final String _className = "XfnWaitFor";
	private Tracer _t;
	private String _appName;

	public XfnWaitFor(XpnState xState, String appName)
	{
		super("WaitFor", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		setSupportedParameterCount();
		initialize();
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
		// Stays false unless an attempt yields true.
		XdtBoolean result = new XdtBoolean(false);
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		Expression e = new Expression(_xState.getStates(), _xState.getFunctionMap(), _xState.getOperatorMap(), _appName);

		int maxTries = 0;
		int tries = 0;
		boolean condition = true;
		String expression = null;
		int frequency = 0;
		// -1 marks "no timeout"; only the three-argument branch replaces it.
		int timeOut = -1;

		String expString = null;

		_t.debug(my_name, "Number of parameters : " + params.size());

		if (params.size() == 3)
		{
			XdtString op1 = (XdtString) params.get(0);
			XdtNumber op2 = (XdtNumber) params.get(1);
			XdtNumber op3 = (XdtNumber) params.get(2);
			expression = op1.getValue().toString();
			frequency = (int) op2.getValue();
			timeOut = (int) op3.getValue();
			expString = super.getName() + "(" + op1.getOriginal() + "," + op2.getOriginal() + "," + op3.getOriginal() + ")";
			// This runs before the zero test. So frequency 0 with a non-negative timeout passes
			// here and is caught by the next check, which keeps the division below from dividing
			// by zero.
			if (timeOut < frequency)
			{
				throw new IllegalArgumentException("Timeout must be greater than frequency..");
			}
			if (frequency == 0)
			{
				throw new IllegalArgumentException("Frequency cannot be zero..");
			}
			// Integer division: frequency 5 and timeout 12 give 2 attempts, about 10 seconds of
			// sleeping rather than 12.
			maxTries = timeOut / frequency;
		}
		else if (params.size() == 2)
		{
			XdtString op1 = (XdtString) params.get(0);
			XdtNumber op2 = (XdtNumber) params.get(1);
			expression = op1.getValue().toString();
			frequency = (int) op2.getValue();
			expString = super.getName() + "(" + op1.getOriginal() + "," + op2.getOriginal() + ")";
		}
		_t.debug(my_name, "Expression : " + expression);
		_t.debug(my_name, "Frequency : " + frequency);
		_t.debug(my_name, "Timeout : " + timeOut);
		while (condition)
		{
			try
			{
				// A non-boolean result throws ClassCastException here, which the catch below logs
				// and counts as a failed attempt.
				XdtBoolean tmp = (XdtBoolean) e.evaluate(expression);
				if ((Boolean) tmp.getValue())
				{
					result = new XdtBoolean(true);
					break;
				}
			}
			catch (Exception er)
			{
				// Evaluation errors are logged as warnings, not rethrown. A failing expression
				// therefore just uses up attempts until the timeout, or forever when there is
				// none.
				_t.warn(my_name, er);
			}

			tries++;
			_t.debug(my_name, "ATTEMPT " + tries + "==> evaluating Expression : " + expression);
			_t.debug(my_name, "RESULT : " + result.getValue());
			_t.debug(my_name, "Thread is Sleeping for " + frequency + " seconds");
			// Sleeps after every failed attempt, including the last one, before the timeout check
			// ends the loop.
			Thread.sleep(frequency * 1000);

			// Trace with maxTries 2: attempt 1 fails, sleep, tries=1; attempt 2 fails, sleep,
			// tries=2, so the loop ends returning false.
			if (timeOut != -1 && tries >= maxTries)
			{
				result = new XdtBoolean(false);
				condition = false;
			}
		}
		result.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;

	}

	@Override
	protected void setSupportedParameterCount()
	{
		_supportedParameterCounts = Arrays.asList(2, 3);
	}

	@Override
	protected void checkForRequiredStates()
	{

	}
}
