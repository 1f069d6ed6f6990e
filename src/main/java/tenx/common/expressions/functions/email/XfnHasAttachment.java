/*
 * Reports whether the current email has any attachment, as a zero-argument expression function
 * that yields a boolean. The constructor validates appName, creates a tracer, and calls initialize
 * to set the allowed argument count to zero. evaluate reads the flag from the EmailState under
 * "email-state" in the shared expression state and returns it as an XdtBoolean with the call text
 * attached. checkForRequiredStates lists that key.
 */
package tenx.common.expressions.functions.email;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.email.EmailState;
import tenx.common.utils.logs.Tracer;

public class XfnHasAttachment extends XfnBase
{
  private static final String _className = "HasAttachement";
  private Tracer _t;
  private String _appName;

  public XfnHasAttachment(XpnState xState , String appName ) throws Exception
  {
    super("Email_HasAttachment" ,xState) ;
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
    super.throwIfNotSupportedParameterCount(numOfParams);
    String expString = null;
    // The flag is read directly from EmailState rather than derived from the attachment count, so
    // the two functions agree only if EmailState keeps them consistent.
    boolean ha = ((EmailState)_xState.getState("email-state")).getHasAttachment();
    XdtBoolean result = new XdtBoolean(ha);
    // The original text records the call as the function name with empty parentheses.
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
