/*
 * Numeric value type. The text is parsed by commons-lang NumberUtils.createNumber, and the class
 * of the resulting Number picks INT, FLOAT, LONG or DOUBLE. The value is stored as a fresh boxed
 * number of that kind.
 */
package tenx.common.expressions.datatypes;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.lang3.math.NumberUtils;

import tenx.common.expressions.XpnState;
import tenx.common.utils.Snippets;

public class XdtNumber extends XdtBase
{
	// ------------------------------------------
	// ----------------- ctor -------------------
	// ------------------------------------------
	public XdtNumber(String value, XpnState xState)
	{
		super(value, xState);
		initialize();
	}

	/**
	 * Skips the base checks, so _original and _xState stay null.
	 */
	public XdtNumber(Number number)
	{
		setNumber(number);
	}

	// ------------------------------------------
	// ----------------- methods ----------------
	// ------------------------------------------
	private void setNumber(Number number)
	{
		Snippets.ThrowIfNull(number, "number cannot be null!");
		if(number instanceof Integer)
		{
			_type = XdtType.INT;
			_value = new Integer(number.intValue());
		}
		else if(number instanceof Float)
		{
			_type = XdtType.FLOAT;
			_value = new Float(number.floatValue());
		}
		else if(number instanceof Long)
		{
			_type = XdtType.LONG;
			_value = new Long(number.longValue());
		}
		else if(number instanceof Double || number instanceof BigInteger || number instanceof BigDecimal)
		{
			// Text with more digits than a long or a double holds comes as BigInteger or BigDecimal,
			// and is held as the nearest double.
			_type = XdtType.DOUBLE;
			_value = new Double(number.doubleValue());
		}
	}

	@Override
	protected void initialize()
	{
		// createNumber chooses the class from the text. "42" gives an Integer and INT,
		// "3000000000" does not fit an int so it gives a Long and LONG, and "42L" also gives a
		// Long. Text it cannot parse throws NumberFormatException.
		Number n = NumberUtils.createNumber(_original);
		setNumber(n);
	}
}
