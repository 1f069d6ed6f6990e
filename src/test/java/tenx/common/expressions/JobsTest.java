/*
 * Checks each job end to end by evaluating expression text with the common default function and
 * operator maps, then comparing the value, type or printed text. Runtime states go into a map
 * before the call, under the keys json-record-state, s3-state, sqs-state and email-state, which
 * the functions look up. ParserRulesTest imports the static helpers eval and text.
 */
package tenx.common.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import tenx.common.BaseRuntimeState;
import tenx.common.StateNotFoundException;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.datatypes.XdtType;
import tenx.common.expressions.functions.json.XfnValue;
import tenx.common.utils.email.EmailState;
import tenx.common.utils.json.JsonRecordState;
import tenx.common.utils.json.PathPartInfo;
import tenx.common.utils.s3.S3State;
import tenx.common.utils.sqs.S3MessageState;

/**
 * One test for each job the library offers, through Expression as a caller uses it.
 */
class JobsTest
{
	/**
	 * Builds a new Expression for every call, so nothing carries over between assertions.
	 */
	static XdtBase eval(Map<String, BaseRuntimeState> states, String text) throws Exception
	{
		return new Expression(states, XpnCommonMaps.COMMON_DEFAULT_XFN_MAP, XpnCommonMaps.COMMON_DEFAULT_XOP_MAP, "test").evaluate(text);
	}

	/**
	 * Without states, any function that needs one throws StateNotFoundException, as errors()
	 * expects.
	 */
	static XdtBase eval(String text) throws Exception
	{
		return new Expression(XpnCommonMaps.COMMON_DEFAULT_XFN_MAP, XpnCommonMaps.COMMON_DEFAULT_XOP_MAP, "test").evaluate(text);
	}

	/**
	 * Compares the printed form, which is how booleans, periods and dates are checked.
	 */
	static String text(String text) throws Exception
	{
		return eval(text).toString();
	}

	@Test
	void arithmetic() throws Exception
	{
		// Multiplication binds first: 2 * 3 = 6, then 1 + 6 = 7. Integer division truncates 7 / 2
		// to 3, while a decimal operand makes 7.0 / 2 the float 3.5.
		assertEquals(7, eval("1 + 2 * 3").getValue());
		assertEquals(3, eval("7 / 2").getValue());
		assertEquals(3.5f, eval("7.0 / 2").getValue());
		assertEquals(1, eval("(10 - 3) % 2").getValue());
		assertEquals(-3, eval("-5 + 2").getValue());
		assertEquals(XdtType.LONG, eval("10l * 2").getType());
		// A float suffix or exponent makes the result a float: 1e3 is 1000, plus 1 gives 1001.
		assertEquals(3.5f, eval("2.5f + 1").getValue());
		assertEquals(1001f, eval("1e3 + 1").getValue());
	}

	@Test
	void strings() throws Exception
	{
		// Plus with a string on either side concatenates, keeping the operand order.
		assertEquals("a4", text("\"a\" + 4"));
		assertEquals("4a", text("4 + \"a\""));
		// =@ tests whether the left string contains the right one.
		assertEquals(true, eval("\"abc\" =@ \"b\"").getValue());
		assertEquals(false, eval("\"abc\" =@ \"x\"").getValue());
	}

	@Test
	void comparisons() throws Exception
	{
		assertEquals("true", text("1 < 2"));
		assertEquals("true", text("2.5 >= 2"));
		assertEquals("true", text("\"a\" == \"a\""));
		assertEquals("true", text("TRUE != FALSE"));
		assertEquals("true", text("AsDate(\"2024-03-05\") < AsDate(\"2024-03-06\")"));
		// Datetimes compare as instants: 10:00 in Tokyo is 01:00 UTC, so 10:00 UTC is later.
		assertEquals("true", text("AsDateTime(\"2024-03-05T10:00:00.000 UTC\") > AsDateTime(\"2024-03-05T10:00:00.000 Asia/Tokyo\")"));
		// Paris is one hour ahead of UTC here, so both texts name the same instant. As a result
		// >=, <= and == hold and != fails.
		String utc = "AsDateTime(\"2024-03-05T10:00:00.000 UTC\")", paris = "AsDateTime(\"2024-03-05T11:00:00.000 Europe/Paris\")";
		assertEquals("true", text(utc + " >= " + paris + " && " + utc + " <= " + paris + " && " + utc + " == " + paris));
		assertEquals("false", text(utc + " != " + paris));
		assertEquals("true", text("AsTime(\"10:00:00\") <= AsTime(\"10:00:00\")"));
		// Periods compare by length: 2h is 120 minutes, which is more than 90.
		assertEquals("true", text("2h > 90m"));
	}

	@Test
	void logic() throws Exception
	{
		assertEquals("false", text("TRUE && FALSE"));
		assertEquals("true", text("FALSE || TRUE"));
		assertEquals("false", text("!TRUE"));
		assertEquals("true", text("TRUE && !FALSE"));
		assertEquals("true", text("(!FALSE)"));
	}

	@Test
	void datesAndPeriods() throws Exception
	{
		assertEquals("1d2h", text("1d2h"));
		// Adding two periods merges their fields, so 3d + 2h prints as 3d2h.
		assertEquals("3d2h", text("3d + 2h"));
		assertEquals("2d", text("3d - 1d"));
		// Midnight plus 1d2h gives 02:00 the next day, and midnight minus 1h gives 23:00 the day
		// before.
		assertEquals("2024-03-06T02:00:00.000 UTC", text("AsDateTime(\"2024-03-05T00:00:00.000 UTC\") + 1d2h"));
		assertEquals("2024-03-04T23:00:00.000 UTC", text("AsDateTime(\"2024-03-05T00:00:00.000 UTC\") - 1h"));
		// AsDate gives midnight, so adding a day equals the next midnight, and subtracting a week
		// goes back seven days across the month end.
		assertEquals("true", text("AsDate(\"2024-03-05\") + 1d == AsDateTime(\"2024-03-06T00:00:00.000\")"));
		assertEquals("true", text("AsDate(\"2024-03-05\") - 1w == AsDateTime(\"2024-02-27T00:00:00.000\")"));
		// A time of day shifts by periods: 10:00 + 2h30m = 12:30 and 10:00 - 2h = 08:00.
		assertEquals("12:30:00", text("AsTime(\"10:00:00\") + 2h30m"));
		assertEquals("08:00:00", text("AsTime(\"10:00:00\") - 2h"));
		// Subtracting two datetimes gives a period: 30 hours prints as 1d6h.
		assertEquals("1d6h", text("AsDateTime(\"2024-03-06T06:00:00.000 UTC\") - AsDateTime(\"2024-03-05T00:00:00.000 UTC\")"));
	}

	@Test
	void dateFunctions() throws Exception
	{
		assertEquals(XdtType.DATETIME, eval("Now()").getType());
		// Now with a zone id keeps that zone, which Timezone then returns.
		assertEquals("Asia/Tokyo", text("Timezone(Now(\"Asia/Tokyo\"))"));
		assertEquals("2024/03/05", text("DateToString(AsDateTime(\"2024-03-05T10:00:00.000 UTC\"), \"yyyy/MM/dd\")"));
		// Without a pattern, DateToString uses the datetime's own printed form, zone id included.
		assertEquals("2024-03-05T10:00:00.000 UTC", text("DateToString(AsDateTime(\"2024-03-05T10:00:00.000 UTC\"))"));
		// The expected day name comes from Joda with the default locale instead of a fixed word,
		// so the check holds under any locale.
		assertEquals(new DateTime(2024, 3, 5, 0, 0).dayOfWeek().getAsText(), text("DayOfWeek(AsDateTime(\"2024-03-05T10:00:00.000 UTC\"))"));
		// Kolkata is five and a half hours ahead of UTC, printed as 5h30m.
		assertEquals("5h30m", text("TimezoneDiff(\"UTC\", \"Asia/Kolkata\")"));
		assertEquals(5, ((DateTime) eval("AsDate(\"2024-03-05\")").getValue()).getDayOfMonth());
	}

	@Test
	void ifFunction() throws Exception
	{
		// The condition 1 > 2 is false, so If returns its third argument.
		assertEquals("b", text("If(1 > 2, \"a\", \"b\")"));
		assertEquals(1, eval("If(2 > 1, 1, 2)").getValue());
	}

	@Test
	void waitForTrue() throws Exception
	{
		// WaitFor takes the condition as a quoted expression plus two numbers, and a condition
		// that already holds gives true.
		assertEquals("true", text("WaitFor(\"1 < 2\", 1, 5)"));
	}

	@Test
	void paddedAndMatchRegex() throws Exception
	{
		// The expected text has three zeros ahead of the two digits of 42.
		assertEquals("00042", text("Padded(42, 3)"));
		// The pattern comes first and the text second.
		assertEquals("true", text("MatchRegex(\"^a.c$\", \"abc\")"));
		assertEquals("false", text("MatchRegex(\"^b\", \"abc\")"));
	}

	@Test
	void lists() throws Exception
	{
		// A list prints its items joined by commas, and mixed types are allowed.
		assertEquals("1,2,x", text("AsList(1, 2, \"x\")"));
		// Matching ignores case, so A,b contains a and B. With z unmatched the result is false,
		// yet the same lists with a third argument FALSE give true.
		assertEquals("true", text("ListContains(AsList(\"A\", \"b\"), AsList(\"a\", \"B\"))"));
		assertEquals("false", text("ListContains(AsList(\"A\", \"b\"), AsList(\"a\", \"z\"))"));
		assertEquals("true", text("ListContains(AsList(\"A\", \"b\"), AsList(\"a\", \"z\"), FALSE)"));
	}

	@Test
	void jsonRecord() throws Exception
	{
		Map<String, BaseRuntimeState> states = new HashMap<>();
		// The path /order/items/1 enters the items array by index, so the record is the second
		// item, the ink object.
		String json = "{\"order\":{\"id\":7,\"items\":[{\"name\":\"pen\"},{\"name\":\"ink\",\"note\":\"\"}]}}";
		PathPartInfo parts = new PathPartInfo(new ObjectMapper().readTree(json), "/order/items/1");
		states.put("json-record-state", new JsonRecordState(4, parts));
		// Returns the record ID given to the state, 4.
		assertEquals(4, eval(states, "JsonRecordIndex()").getValue());
		// Path parts count from zero: part 0 is order and part 1 is items.
		assertEquals("items", eval(states, "PathPart(1)").toString());
		// With no argument Key gives the last part of the record path, the index 1. With a path it
		// gives that path's last segment.
		assertEquals("1", eval(states, "Key()").toString());
		assertEquals("c", eval(states, "Key(\"/a/b/c\")").toString());
		// Value() prints the record node as JSON. A path starting with / reads from the document
		// root, and a leading dot reads a field of the record node.
		assertEquals("{\"name\":\"ink\",\"note\":\"\"}", eval(states, "Value()").toString());
		assertEquals("7", eval(states, "Value(\"/order/id\")").toString());
		assertEquals("ink", eval(states, "Value(\".name\")").toString());
		// The default replaces a field that is empty (note) or absent (qty).
		assertEquals("none", eval(states, "Value(\".note\", \"none\")").toString());
		assertEquals("0", eval(states, "Value(\".qty\", \"0\")").toString());
		// Calls XfnValue directly on an XpnState, which must be initialized first. With a default
		// the missing field passes; without one it throws IllegalArgumentException.
		XpnState state = new XpnState(states, XpnCommonMaps.COMMON_DEFAULT_XFN_MAP, XpnCommonMaps.COMMON_DEFAULT_XOP_MAP, "test");
		state.initialize();
		XfnValue value = new XfnValue(state, "test");
		value.evaluate(List.of(new XdtString(".qty"), new XdtString("0")));
		assertThrows(IllegalArgumentException.class, () -> value.evaluate(List.of(new XdtString(".qty"))));
	}

	@Test
	void s3() throws Exception
	{
		Map<String, BaseRuntimeState> states = new HashMap<>();
		// With only the SQS state present, the S3 functions read it; once s3-state is added they
		// read that instead.
		states.put("sqs-state", new S3MessageState("queued", "in/b.csv", 9));
		assertEquals("queued", eval(states, "S3_BucketName()").toString());
		states.put("s3-state", new S3State("bucket", "in/a.csv", 120));
		assertEquals("bucket", eval(states, "S3_BucketName()").toString());
		assertEquals("in/a.csv", eval(states, "S3_FileName()").toString());
		assertEquals(120, eval(states, "S3_FileSize()").getValue());
	}

	@Test
	void email() throws Exception
	{
		Map<String, BaseRuntimeState> states = new HashMap<>();
		// Two attachments make HasAttachment true, and the receipt time prints in datetime form
		// with its UTC zone.
		states.put("email-state", new EmailState("Hi", "Body", "a@b.c", 2, new DateTime(2024, 3, 5, 10, 0, DateTimeZone.UTC)));
		assertEquals("Hi", eval(states, "Email_Subject()").toString());
		assertEquals("Body", eval(states, "Email_Body()").toString());
		assertEquals("a@b.c", eval(states, "Email_FromAddress()").toString());
		assertEquals(2, eval(states, "Email_AttachmentCount()").getValue());
		assertEquals(true, eval(states, "Email_HasAttachment()").getValue());
		assertEquals("2024-03-05T10:00:00.000 UTC", eval(states, "Email_ReceivedDateTime()").toString());
	}

	@Test
	void errors() throws Exception
	{
		// An unclosed parenthesis throws IllegalStateException, and an unknown operator or a wrong
		// argument count throws IllegalArgumentException. A boolean plus a number is refused with
		// IllegalStateException. A state function without its state throws StateNotFoundException
		// naming the missing key.
		assertThrows(IllegalStateException.class, () -> eval("(1 + 2"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> eval("1 $ 2")).getMessage().contains("Unknown operator '$'"));
		assertTrue(assertThrows(IllegalArgumentException.class, () -> eval("Now(1, 2)")).getMessage().contains("Invalid number of arguments"));
		assertTrue(assertThrows(IllegalStateException.class, () -> eval("TRUE + 1")).getMessage().contains("is not allowed"));
		assertTrue(assertThrows(StateNotFoundException.class, () -> eval("Email_Subject()")).getMessage().contains("email-state"));
	}
}
