/*
 * Tells whether an operator takes one operand or two, as reported by getOperatorType.
 */
package tenx.common.expressions.operators;

public enum XopTypes {

	UNARY, BINARY
}
