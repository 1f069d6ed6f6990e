/*
 * Checks the rules the jobs rest on through JobsTest's eval and text helpers: precedence and
 * associativity, how literal tokens are typed, how periods print, which date forms parse, and the
 * exact exception types and messages of the error paths. Some tests build XpnState, XpnTokenizer
 * or PathPartInfo directly, calling initialize on the state before handing it on.
 */
package tenx.common.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static tenx.common.expressions.JobsTest.eval;
import static tenx.common.expressions.JobsTest.text;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import tenx.common.BaseRuntimeState;
import tenx.common.StateNotFoundException;
import tenx.common.expressions.datatypes.XdtType;
import tenx.common.utils.json.JsonRecordState;
import tenx.common.utils.json.PathPartInfo;

/**
 * The rules the jobs rest on: parsing, token classification, printing and the error paths.
 */
class ParserRulesTest
{
	/**
	 * Evaluates without states and returns the message of the expected exception, so it can be
	 * compared exactly.
	 */
	static String message(Class<? extends Throwable> type, String text)
	{
		return assertThrows(type, () -> eval(text)).getMessage();
	}

	@Test
	void precedenceAndParentheses() throws Exception
	{
		assertEquals(14, eval("2 * (3 + 4)").getValue());
		// Equal-precedence operators group from the left: (10 - 4) - 3 = 3, not 9, and (8 / 4) / 2
		// = 1, not 4.
		assertEquals(3, eval("10 - 4 - 3").getValue());
		assertEquals(1, eval("8 / 4 / 2").getValue());
		// A minus right after an operator is a sign, so 1 - -2 = 3. Without spaces, 3-1 still
		// splits into a subtraction giving 2.
		assertEquals(3, eval("1 - -2").getValue());
		assertEquals(2, eval("3-1").getValue());
		assertEquals("true", text("1 + 2 > 2 && 2 * 3 == 6"));
		// && binds tighter than ||, so this is TRUE || (TRUE && FALSE), which is true.
		assertEquals("true", text("TRUE || TRUE && FALSE"));
		assertEquals("true", text("!(1 > 2)"));
	}

	@Test
	void tokenClassification() throws Exception
	{
		assertEquals(XdtType.INT, eval("3").getType());
		assertEquals(XdtType.LONG, eval("10l").getType());
		// An integer too large for int becomes a long even without a suffix.
		assertEquals(XdtType.LONG, eval("5000000000").getType());
		assertEquals(XdtType.FLOAT, eval("2.5f").getType());
		assertEquals(1000f, eval("1e3").getValue());
		assertEquals(XdtType.PERIOD, eval("3d").getType());
		assertEquals("-3d", text("-3d"));
		// A quoted 3d stays a string, since only an unquoted token is read as a period.
		assertEquals(XdtType.STRING, eval("\"3d\"").getType());
		// Quoted text in full UUID form is typed UUID, while a partial one stays a string.
		assertEquals(XdtType.UUID, eval("\"550e8400-e29b-41d4-a716-446655440000\"").getType());
		assertEquals(XdtType.STRING, eval("\"550e8400-e29b\"").getType());
		assertEquals(XdtType.BOOLEAN, eval("true").getType());
		// An escaped quote becomes a plain quote, and spaces inside the quotes are kept.
		assertEquals("a\"b c", text("\"a\\\"b c\""));
		// Each @@@ pair is matched separately rather than as one span from the first marker to the
		// last, so there are two replacements.
		assertEquals("x and x", "@@@1 + 2@@@ and @@@3@@@".replaceAll(XpnConstants.REGEX_FOR_XDT, "x"));
	}

	@Test
	void periodPrinting() throws Exception
	{
		// A zero period prints 0s. 1h - 30m keeps its fields apart as 1h-30m instead of folding to
		// 30m.
		assertEquals("0s", text("1d - 1d"));
		assertEquals("1h-30m", text("1h - 30m"));
		// Whole months print with mo, and 1.5 seconds prints as 1.500s.
		assertEquals("2mo", text("AsDateTime(\"2024-03-05T00:00:00.000 UTC\") - AsDateTime(\"2024-01-05T00:00:00.000 UTC\")"));
		assertEquals("1.500s", text("AsDateTime(\"2024-03-05T00:00:01.500 UTC\") - AsDateTime(\"2024-03-05T00:00:00.000 UTC\")"));
	}

	@Test
	void dateParsing() throws Exception
	{
		// A named zone is kept as given, and a space in place of T also parses.
		assertEquals("2024-03-05T10:00:00.000 Europe/Paris", text("AsDateTime(\"2024-03-05T10:00:00.000 Europe/Paris\")"));
		assertEquals("true", text("AsDateTime(\"2024-03-05 10:00:00.000 UTC\") == AsDateTime(\"2024-03-05T10:00:00.000 UTC\")"));
		// Text that fits no format fails with Invalid date followed by the text.
		assertEquals("Invalid date : 05/03/2024", message(IllegalArgumentException.class, "AsDate(\"05/03/2024\")"));
	}

	@Test
	void parseErrors()
	{
		// A missing operand at the end of the whole text throws IllegalArgumentException. Inside
		// function arguments or parentheses it throws IllegalStateException with the character
		// position. Two operands in a row throw Too many numbers or variables.
		assertEquals("Mismatched parentheses", message(IllegalStateException.class, "1 + 2)"));
		assertEquals("Missing parameter(s) for operator +", message(IllegalArgumentException.class, "1 +"));
		assertEquals("Missing parameter(s) for operator + at character position 5", message(IllegalStateException.class, "If(1 +, 2, 3)"));
		assertEquals("Missing parameter(s) for operator * at character position 1", message(IllegalStateException.class, "(* 2)"));
		assertEquals("Too many numbers or variables", message(IllegalArgumentException.class, "1 2"));
		assertThrows(IllegalArgumentException.class, () -> eval("\"abc"));
	}

	@Test
	void notForms() throws Exception
	{
		assertEquals("true", text("TRUE && !FALSE"));
		assertEquals("true", text("(!FALSE)"));
		assertEquals(1, eval("If(!FALSE, 1, 2)").getValue());
		// A dangling ! after && is reported against &&, while a lone ! is reported against itself.
		assertEquals("Missing parameter(s) for operator &&", message(IllegalArgumentException.class, "TRUE && !"));
		assertEquals("Missing parameter(s) for operator !", message(IllegalArgumentException.class, "!"));
	}

	@Test
	void blanks() throws Exception
	{
		// Surrounding blanks are skipped, and a text of only blanks is an empty expression.
		assertEquals(3, eval(" 1 + 2 ").getValue());
		assertEquals("Empty expression", message(IllegalArgumentException.class, "   "));
		XpnState state = new XpnState(XpnCommonMaps.COMMON_DEFAULT_XFN_MAP, XpnCommonMaps.COMMON_DEFAULT_XOP_MAP, "test");
		state.initialize();
		// The tokenizer hands out one token per call, skips trailing blanks and returns null once
		// the text is used up.
		XpnTokenizer tokenizer = new XpnTokenizer("1 ", state, "test");
		assertEquals("1", tokenizer.next());
		assertEquals(null, tokenizer.next());
	}

	@Test
	void functionRules() throws Exception
	{
		// Both branches of If must share a type. S3_FileSize without states gives a generic
		// message instead of naming a key.
		assertEquals("Operands should be of same type...", message(IllegalArgumentException.class, "If(TRUE, 1, \"a\")"));
		assertEquals("Expected states not found!", message(StateNotFoundException.class, "S3_FileSize()"));
		// A condition that stays false gives false rather than throwing.
		assertEquals("false", text("WaitFor(\"1 > 2\", 1, 1)"));
	}

	@Test
	void jsonPaths() throws Exception
	{
		PathPartInfo parts = new PathPartInfo(new ObjectMapper().readTree("{\"a\":{\"b\":[1]}}"), "/a/b/0");
		// /a/b/0 has three parts, and an unknown part name gives null.
		assertEquals(3, parts.numberOfPathParts());
		assertEquals(null, parts.getJson("x"));
		Map<String, BaseRuntimeState> states = new HashMap<>();
		states.put("json-record-state", new JsonRecordState(0, parts));
		// An absolute path missing from the document fails inside Value, while PathPartInfo itself
		// throws when a path part is absent.
		assertEquals("Invalid path : /x/y", assertThrows(IllegalArgumentException.class, () -> eval(states, "Value(\"/x/y\")")).getMessage());
		assertThrows(IllegalArgumentException.class, () -> new PathPartInfo(new ObjectMapper().readTree("{}"), "/a"));
	}
}
