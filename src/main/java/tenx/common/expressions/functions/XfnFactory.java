/*
 * Builds a function instance by looking up its name in a map of function classes supplied by the
 * caller. It then calls, by reflection, the class's public constructor that takes the expression
 * state and an application name.
 */
package tenx.common.expressions.functions;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;

public class XfnFactory
{
	private XfnFactory()
	{
	}
		
	public static XfnBase getFunction(
										HashMap<String, Class<? extends XfnBase>> factoryMap,
										String functionName,
										XpnState xState,
										String appName) throws Exception
	{
		Snippets.ThrowIfNull(factoryMap, "Please pass a valid factory map!");
		
		Snippets.ThrowIfNullOrEmptyString(functionName, "'functionName' cannot be null or empty!");
		
		XfnBase x;

		// HashMap lookup is exact, so the function name must match the key's case.
		Class<? extends XfnBase> clazz = factoryMap.get(functionName);
		if(clazz != null)
		{			
			// Every mapped class needs a public (XpnState, String) constructor, or getConstructor
			// throws NoSuchMethodException. An exception thrown inside that constructor arrives
			// wrapped in InvocationTargetException.
			Constructor<? extends XfnBase> ctor = clazz.getConstructor(XpnState.class, String.class);
			x = ctor.newInstance(xState, appName);
		}
		else
		{
			throw new IllegalArgumentException("Unsupported  function '" + functionName + "' !!");
		}
		
		return x;
		
	}
}
