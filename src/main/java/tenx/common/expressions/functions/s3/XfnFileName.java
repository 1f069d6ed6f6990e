/*
 * Supplies the object key of the current S3 event to expressions as a function that takes no
 * arguments. The constructor sets up tracing and, through initialize, limits calls to zero
 * arguments. evaluate takes the file name from the "s3-state" entry of the shared state if there
 * is one, and from the "sqs-state" entry otherwise. It wraps the name as a string value and
 * records the call text, and checkForRequiredStates demands that one of the two keys is present.
 */
package tenx.common.expressions.functions.s3;

import java.util.Arrays;
import java.util.List;

import tenx.common.StateNotFoundException;
import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;
import tenx.common.utils.s3.S3State;
import tenx.common.utils.sqs.S3MessageState;

public class XfnFileName extends XfnBase{
	
	private final String _className = "FileName";
	private Tracer _t;
	private String _appName;

	public XfnFileName(XpnState xState, String appName) throws Exception {
		super("S3_FileName", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		initialize();
	}

	@Override
	protected void setSupportedParameterCount() {
		// The list holds one count, zero, so any argument makes throwIfNotSupportedParameterCount
		// reject the call.
		_supportedParameterCounts = Arrays.asList(0);
	}

	@Override
	protected void initialize() {
		setSupportedParameterCount();
	}

	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception {

		String my_name = "evaluate";
		super.evaluate(params);
		_t.debug(my_name, "No of Params  : " + params.size());
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);

		String expString = null;
		String fileName = null;
		// "s3-state" takes precedence, so the message state is read only when no direct S3 state
		// was stored.
		if (_xState.containsKeys("s3-state")) {
			fileName = ((S3State) _xState.tryGetState("s3-state")).getFileName();
		} else {
			fileName = ((S3MessageState) _xState.tryGetState("sqs-state")).getFileName();
		}

		XdtString result = new XdtString(fileName);

		expString = this.getName() + "()";
		result.setOriginal(expString);

		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;

	}

	@Override
	protected void checkForRequiredStates() throws Exception {

		if ((!_xState.containsKeys("s3-state")) && (!_xState.containsKeys("sqs-state"))) {
			throw new StateNotFoundException("Expected states not found!");
		}

	}
}
