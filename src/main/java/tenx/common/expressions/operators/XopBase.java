/*
 * Holds what every expression operator shares: its symbol, its precedence, its associativity and
 * the expression state. The operator's type is left to subclasses.
 */
package tenx.common.expressions.operators;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;

public abstract class XopBase {

	private String _symbol;
	private XopPrecedence _precedence;
	private boolean _isLeftAssoc;
	protected XpnState _xState;

	public XopBase(String oper, XpnState xState, XopPrecedence precedence, boolean leftAssoc) {

		Snippets.ThrowIfNullOrEmptyString(oper, "oper cannot be null or empty!!");
		_symbol = oper;
		Snippets.ThrowIfNull(xState, "xState cannot be null !");
		_xState = xState;
		_precedence = precedence;
		_isLeftAssoc = leftAssoc;

	}

	public String getOperatorSymbol() {
		return _symbol;
	}

	public abstract XopTypes getOperatorType();

	public XopPrecedence getPrecedence() {
		return _precedence;
	}

	/**
	 * The numeric precedence is the enum constant's declaration position, so reordering
	 * XopPrecedence changes how operators compare.
	 */
	public int getPrecedenceVal() {
		return _precedence.ordinal();
	}

	public boolean isLeftAssoc() {
		return _isLeftAssoc;
	}

	@Override
	public String toString() {
		return _symbol;
	}

}
