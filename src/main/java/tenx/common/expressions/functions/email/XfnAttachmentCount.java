/*
 * Exposes the attachment count of the current email as an expression function that takes no
 * arguments and yields a number. The constructor checks the application name, builds a tracer,
 * then calls initialize, which fixes the accepted argument count at zero. Each evaluate call reads
 * the count from the "email-state" entry of the shared expression state and wraps it with its
 * expression text. checkForRequiredStates names that same key.
 */
package tenx.common.expressions.functions.email;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.email.EmailState;
import tenx.common.utils.logs.Tracer;

public class XfnAttachmentCount extends XfnBase
{
  private final String _className = "AttachementCount";
  private Tracer _t;
  private String _appName;

  public XfnAttachmentCount(XpnState xState , String appName ) throws Exception
  {
    super("Email_AttachmentCount" ,xState) ;
    Snippets.ThrowIfNullOrEmptyString(appName,"appName cannot be null or empty!");
	_appName =appName;
    _t = new Tracer(_appName,_className);
    // initialize runs last, so the zero-argument rule is in place before the first evaluate call.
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
    // Any call made with arguments is rejected here, before the email state is read.
    super.throwIfNotSupportedParameterCount(numOfParams);
    String expString = null;
    // The "email-state" entry must be an EmailState; any other type fails this cast with a
    // ClassCastException.
    int cnt = ((EmailState)_xState.getState("email-state")).getAttachmnetCount();
    XdtNumber result = new XdtNumber(cnt);
    // The recorded expression text is the function name with empty parentheses, because no
    // arguments are ever accepted.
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
