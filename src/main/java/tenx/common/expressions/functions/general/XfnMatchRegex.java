/*
 * Tests whether a regular expression occurs anywhere in an input string, as a two-argument
 * expression function that yields a boolean. The constructor validates appName, creates a tracer,
 * and registers two as the only allowed argument count; initialize and checkForRequiredStates do
 * nothing, so no shared state is needed. evaluate compiles the first argument as the pattern,
 * searches the second, and returns the outcome with its call text.
 */
package tenx.common.expressions.functions.general;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

public class XfnMatchRegex extends XfnBase
{
  private static final String _className = "XfnMatchRegex";
	private Tracer _t;
	private String _appName;

  public XfnMatchRegex(XpnState xState, String appName)
  {
    super("MatchRegex", xState);
    Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
    _appName = appName;
    _t = new Tracer(_appName, _className);
    setSupportedParameterCount();
    initialize();
  }

  @Override
  protected void setSupportedParameterCount()
  {
    _supportedParameterCounts = Arrays.asList(2);
  }

  @Override
  protected void checkForRequiredStates() throws Exception
  {
  }

  @Override
  protected void initialize()
  {
  }

  @Override
  public XdtBase evaluate(List<XdtBase> params) throws Exception
  {
    String my_name = "evaluate";
    super.evaluate(params);
    _t.debug(my_name, "No of Params  : " + params.size());
    int numOfParams = params.size();
    super.throwIfNotSupportedParameterCount(numOfParams);
    // The argument order is pattern first and input second, and both values must hold Strings or
    // these casts throw ClassCastException.
    String mask = (String)params.get(0).getValue();
    String input = (String)params.get(1).getValue();
    // The pattern is compiled again on every call; invalid syntax throws PatternSyntaxException
    // out of evaluate.
    Pattern p = Pattern.compile(mask);
    Matcher m = p.matcher(input);
    // find succeeds on any matching substring, so the whole input need not match; for example,
    // pattern "\d+" on "abc123" gives true, and anchors such as "^\d+$" are needed for a full
    // match.
    boolean mf = m.find();
    String expString = null;
    XdtBoolean result = new XdtBoolean(mf);
    // The original text uses the raw argument values, not their own original expressions, joined
    // by " ,  ".
    expString = getName() + "(" + mask + " ,  " + input + ")";
    result.setOriginal(expString);
    _t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
    return result;
  }
}
