/*
 * Tags each kind of value; getType on every value class returns one of these constants.
 */
package tenx.common.expressions.datatypes;

public enum XdtType
{
	// ------------------------------------------
	// ------------------ enums -----------------
	// ------------------------------------------
	INT,
	FLOAT,
	DOUBLE,
	LONG,
	DATETIME,
	DATE,
	TIME,
	UUID,
	BOOLEAN,
	PERIOD,
	STRING,
	LIST;
}
