package tenx.common.expressions.operators;

/**
 * Operator precedence levels. XopBase.getPrecedenceVal() is the ordinal, and a later constant
 * binds tighter: C (||), E (&&), J (relational), L (+ -), M (* / %), N (!), P (=@).
 */
public enum XopPrecedence
{
	C, E, J, L, M, N, P
}
