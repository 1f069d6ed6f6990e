/*
 * Returns the subject line of the current email as an expression function that takes no arguments
 * and yields a string. After the base constructor runs, the appName check and tracer setup come
 * before initialize, which limits calls to zero arguments. evaluate fetches the subject from the
 * EmailState held under "email-state" in the shared expression state and pairs it with its
 * expression text. checkForRequiredStates names that key.
 */
package tenx.common.expressions.functions.email;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.email.EmailState;
import tenx.common.utils.logs.Tracer;

public class XfnSubject extends XfnBase
{
  private final String _className = "Subject";
  private Tracer _t;
  private String _appName;

  public XfnSubject(XpnState xState , String appName ) throws Exception
  {
    super("Email_Subject" ,xState) ;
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
    // The count check comes first, so a misuse with arguments fails before any state is read.
    super.throwIfNotSupportedParameterCount(numOfParams);
    String expString = null;
    // The subject is used exactly as EmailState returns it; an empty subject yields an empty
    // string result.
    String sub = ((EmailState)_xState.getState("email-state")).getSubject();
    XdtString result = new XdtString(sub);
    // The expression text is the function name with empty parentheses.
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
