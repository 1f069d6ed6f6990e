/*
 * Base for two-operand operators. It adds an EvaluationEngine field for subclasses and requires
 * them to implement initialize and evaluate, which takes a left and a right value.
 */
package tenx.common.expressions.operators;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;

public abstract class XopBinary extends XopBase {

	protected EvaluationEngine _evalEngine;

	public XopBinary(String oper, XpnState xState, XopPrecedence precedence, boolean leftAssoc) {
		super(oper, xState, precedence, leftAssoc);
	}

	protected abstract void initialize();

	public abstract XdtBase evaluate(XdtBase left, XdtBase right);

}
