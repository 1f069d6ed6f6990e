/*
 * Supplies the received timestamp of the current email as a zero-argument expression function that
 * yields a date-time. The constructor checks appName, builds a tracer, then runs initialize, which
 * permits exactly zero arguments. evaluate pulls a Joda DateTime from the EmailState stored under
 * "email-state" in the shared expression state and wraps it in an XdtDateTime together with its
 * expression text. checkForRequiredStates ties the function to that state key.
 */
package tenx.common.expressions.functions.email;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtDateTime;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.email.EmailState;
import tenx.common.utils.logs.Tracer;

public class XfnReceivedDateTime extends XfnBase
{
  private static final String _className = "ReceivedDateTime";
  private Tracer _t;
  private String _appName;

  public XfnReceivedDateTime(XpnState xState , String appName ) throws Exception
  {
    super("Email_ReceivedDateTime",xState) ;
    Snippets.ThrowIfNullOrEmptyString(appName,"appName cannot be null or empty!");
	_appName =appName;
    _t = new Tracer(_appName,_className);
    initialize() ;
  }

  @Override
  protected void initialize()
  {
    setSupportedParameterCount();
  }

  @Override
  protected void setSupportedParameterCount()
  {
     _supportedParameterCounts = Arrays.asList(0);
  }

  @Override
  public XdtBase evaluate(List<XdtBase> params) throws Exception
  {
    String my_name = "evaluate";
    super.evaluate(params) ;
    _t.debug(my_name,"No of Params  : "+params.size());
    int numOfParams = params.size();
    // Extra arguments are rejected here, because only a count of zero was registered.
    super.throwIfNotSupportedParameterCount(numOfParams);
    String expString = null;
    // The value is passed to XdtDateTime as returned, with no time-zone change or formatting.
    DateTime rdt = ((EmailState)_xState.getState("email-state")).getReceivedDateTime();
    XdtDateTime result = new XdtDateTime(rdt);
    // The function name plus "()" is the original text used in the debug trace below.
    expString = getName() +"()";
    result.setOriginal(expString);
    _t.debug(my_name,"EXP:: "+result.getOriginal()+"===>"+result.toString());
	return result;
  }

  @Override
  protected void checkForRequiredStates() throws Exception
  {
    throwIfStateNotFound("email-state");
  }
}
