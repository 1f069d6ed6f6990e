/*
 * Creates operator instances by symbol, looking up the class in a map the caller supplies and
 * building it through reflection.
 */
package tenx.common.expressions.operators;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;

public class XopFactory {

	private XopFactory() {

	}

	public static XopBase getOperator(HashMap<String, Class<? extends XopBase>> factoryMap, String operator,
			XpnState xState, String appName) throws Exception {
		Snippets.ThrowIfNull(factoryMap, "Please pass a valid factory map!");
		Snippets.ThrowIfNullOrEmptyString(operator, "'operator' cannot be null or empty!");
		Class<? extends XopBase> clazz = factoryMap.get(operator);

		if (clazz != null) {
			// Each mapped class needs a public constructor taking (XpnState, String). Without one,
			// getConstructor throws NoSuchMethodException, and an exception thrown inside that
			// constructor arrives wrapped in InvocationTargetException.
			Constructor<? extends XopBase> ctor = clazz.getConstructor(XpnState.class, String.class);
			return ctor.newInstance(xState, appName);
		} else {
			throw new IllegalArgumentException("Unsupported  operator '" + operator + "' !!");
		}

	}
}
