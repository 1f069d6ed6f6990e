/*
 * Implements a three-argument conditional for the expression engine. The first argument's text is
 * parsed and evaluated again as an expression, which must yield a boolean, and then the second or
 * third argument is returned. Evaluation uses a fresh Expression built from the shared XpnState's
 * states, function map and operator map, so the condition sees the same variables and functions as
 * the caller. Both branch values arrive already evaluated and must have the same runtime class.
 */
package tenx.common.expressions.functions.conditional;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.Expression;
import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * XfnIf Evaluates the Condition, Based on the Output(Boolean value) result returns value of $3 if $1 is false else $2
 *           and Evaluates their value.
 * 
 */
public class XfnIf extends XfnBase
{
	private static final String _className = "XfnIf";
	private Tracer _t;
	private String _appName;

	/**
	 * Sets up tracing and the accepted arity before initialize. appName must be non-empty, and it
	 * is also passed to every Expression built in evaluate.
	 */
	public XfnIf(XpnState xState, String appName)
	{
		super("If", xState);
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

	/*
	 * If $1 is True then Value of $2 else Value of $3
	 */
	@Override
	public XdtBase evaluate(List<XdtBase> params) throws IOException, Exception
	{
		super.evaluate(params);
		String my_name = "evaluate";
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		// Built on each call from the current state maps rather than cached, so changes to those
		// maps between calls are seen.
		Expression e = new Expression(_xState.getStates(), _xState.getFunctionMap(), _xState.getOperatorMap(), _appName);
		XdtBase op1 = params.get(0);
		XdtBase op2 = params.get(1);
		XdtBase op3 = params.get(2);
		// Compares exact classes, not assignability, so two different XdtBase subclasses are
		// rejected before the condition is evaluated.
		if (op2.getClass() != op3.getClass())
		{
			throw new IllegalArgumentException("Operands should be of same type...");
		}
		// op1 is evaluated again from its string form. A non-boolean result fails the XdtBoolean
		// cast with ClassCastException.
		Boolean condition = (Boolean) ((XdtBoolean) e.evaluate(op1.toString())).getValue();
		XdtBase result;
		if (condition)
		{
			result = op2;
		}
		else
		{
			result = op3;
		}

		String expString = super.getName() + "(" + op1.getOriginal() + "," + op2.getOriginal() + "," + op3.getOriginal() + ")";
		// The chosen parameter object itself is returned, so this overwrites its original text
		// with the whole call, e.g. If(a>1,"x","y").
		result.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;
	}

	@Override
	protected void setSupportedParameterCount()
	{
		// Only three-argument calls are accepted.
		_supportedParameterCounts = Arrays.asList(3);

	}

	@Override
	protected void checkForRequiredStates()
	{

	}

}
