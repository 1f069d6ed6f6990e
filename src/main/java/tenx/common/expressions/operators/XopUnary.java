/*
 * Base for single-operand operators. Subclasses supply getOperatorType and an evaluate that maps
 * one value to a result.
 */
package tenx.common.expressions.operators;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;

public abstract class XopUnary extends XopBase {

	public XopUnary(String oper, XpnState xState, XopPrecedence precedence, boolean leftAssoc) {
		super(oper, xState, precedence, leftAssoc);
	}

	public abstract XdtBase evaluate(XdtBase operand);

}
