/*
 * Returns the size of the current S3 object as a numeric expression value through a function that
 * takes no arguments. The constructor validates the app name, creates the tracer and calls
 * initialize to fix the argument count at zero. evaluate reads the size as an int from the
 * "s3-state" entry, or from the "sqs-state" entry when the first is absent, and wraps it in a
 * number value. checkForRequiredStates throws StateNotFoundException when neither key exists.
 */
package tenx.common.expressions.functions.s3;

import java.util.Arrays;
import java.util.List;

import tenx.common.StateNotFoundException;
import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;
import tenx.common.utils.s3.S3State;
import tenx.common.utils.sqs.S3MessageState;

public class XfnFileSize extends XfnBase{

	private final String _className = "FileSize";
	private Tracer _t;
	private String _appName;

	public XfnFileSize(XpnState xState, String appName) throws Exception {
		super("S3_FileSize", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		initialize();
	}

	@Override
	protected void setSupportedParameterCount() {
		_supportedParameterCounts = Arrays.asList(0);
	}

	@Override
	protected void initialize() {
		setSupportedParameterCount();
	}

	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception {

		String my_name = "evaluate";
		// The argument count is traced here before the base class's evaluate runs.
		_t.debug(my_name, "No of Params  : " + params.size());
		super.evaluate(params);
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);

		String expString = null;
		
		int cnt;
		
		// When both states are stored, the size comes from "s3-state".
		if (_xState.containsKeys("s3-state")) {
			cnt = ((S3State) _xState.tryGetState("s3-state")).getFileSize();
		} else {
			cnt = ((S3MessageState) _xState.tryGetState("sqs-state")).getFileSize();
		}
		
		XdtNumber result = new XdtNumber(cnt);

		// The recorded original text is the function name plus "()".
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
