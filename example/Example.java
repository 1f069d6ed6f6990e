import tenx.common.expressions.Expression;
import tenx.common.expressions.XpnCommonMaps;
import tenx.common.expressions.datatypes.XdtBase;

/**
 * Evaluates each expression given on the command line with the default maps and prints the value
 * and its type.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		Expression expression = new Expression(XpnCommonMaps.COMMON_DEFAULT_XFN_MAP, XpnCommonMaps.COMMON_DEFAULT_XOP_MAP, "example");
		for (String text : args)
		{
			XdtBase result = expression.evaluate(text);
			System.out.println(text + " => " + result + " (" + result.getType() + ")");
		}
	}
}
