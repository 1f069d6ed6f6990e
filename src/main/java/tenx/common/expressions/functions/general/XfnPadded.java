/*
 * Builds a string by putting a given number of zeros in front of a value, as a two-argument
 * expression function that yields a string. The constructor validates appName, creates a tracer,
 * and registers two as the only allowed argument count; initialize and checkForRequiredStates are
 * empty. evaluate casts both arguments to XdtNumber, reads the second as an Integer count, appends
 * that many zeros, and then appends the first argument's value.
 */
package tenx.common.expressions.functions.general;

import java.util.Arrays;
import java.util.List;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

public class XfnPadded extends XfnBase
{
  private static final String _className = "XfnPadded";
  private Tracer _t;
  private String _appName;

  public XfnPadded(XpnState xState, String appName) throws Exception
  {
    super("Padded",xState);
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
  protected void initialize()
  {
   
  }

  @Override
  public XdtBase evaluate(List<XdtBase> params) throws Exception
  {
    super.evaluate(params);
    final String my_name = "evaluate";
    String expString = null;
    // The null check must come before params.size() below, which would otherwise fail on a null
    // list.
    Snippets.ThrowIfNull(params, "params cannot be null !");
    int numOfParams = params.size();
    super.throwIfNotSupportedParameterCount(numOfParams);
    // Both arguments must be XdtNumber instances, or these casts throw ClassCastException.
    XdtNumber operand1 = (XdtNumber)params.get(0);
    XdtNumber operand2 = (XdtNumber)params.get(1);
    // The count's value must hold an Integer; a number stored as any other type fails this cast.
    int paddingCount = ((Integer)operand2.getValue()).intValue();
    // prefix the value with paddingCount zeros
    StringBuilder paddedString = new StringBuilder();
    // Exactly paddingCount zeros are added, whatever the length of the value, so this is a fixed
    // prefix and not padding to a width; a count of zero or less adds nothing.
    for(int i = 0;i < paddingCount;i++)
    {
      paddedString.append("0");
    }
    // For example, a value of 42 with a count of 3 gives "00042", and a count of 0 gives "42".
    paddedString.append(operand1.getValue());
    // Unlike MatchRegex, the original text is built from each argument's own original expression,
    // so nested calls are shown as written.
    expString = getName() + "(" + operand1.getOriginal() + "," + operand2.getOriginal() + ")";
    XdtString result = new XdtString(paddedString.toString());
    result.setOriginal(expString);
    _t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
    return result;
   }

  @Override
  protected void checkForRequiredStates()
  {
  }
}
