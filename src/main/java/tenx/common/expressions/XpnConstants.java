/*
 * Holds the string and character constants shared by the expression code. These include the affix
 * and pattern that mark an embedded expression, date and time patterns, function names, state
 * keys, operator symbols, and the characters the tokenizer tests while splitting text. XpnState
 * stores its datetime state under XPN_STATE_KEY_DATETIME and lists that key as restricted.
 */
package tenx.common.expressions;

public class XpnConstants {

    /* Generic properties */
    public static final String XDT_AFFIX = "@@@";
    /**
     * Matches text wrapped in XDT_AFFIX on both ends: three '@', as few of the listed characters
     * as make one or more, then three '@'. The whole match is captured as group 1, so two marked
     * expressions in one text match apart.
     */
    public static final String REGEX_FOR_XDT = "([@]{3}[A-Za-z0-9-_\">,\\\\<=*-/+&|%@() ]+?[@]{3})";
    /* DateTime properties */
    public static final String XDT_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Same day pattern as XDT_DATE_FORMAT followed by a space and a zone field; the two form
     * SUPPORTED_DATE_FORMATS.
     */
    public static final String XDT_DATE_FORMAT_TZ = "yyyy-MM-dd ZZZ";
    public static final String XDT_TRUE = "TRUE";
    public static final String XDT_FALSE = "FALSE";
    /**
     * Anchored 24-hour check where the hour is 00 to 19 or 20 to 23 and minutes and seconds are 00
     * to 59, each exactly two digits, so "23:59:59" matches while "24:00:00" and "7:05:00" do not.
     */
    public static final String XDT_REGEX_24HOURS_FORMAT = "^([0-1]\\d|2[0-3]):([0-5]\\d):([0-5]\\d)$";
    public static final String XDT_TIME_FORMAT = "HH:mm:ss";
    public static final String XFN_DATETIME_NOW = "Now";
    public static final String XFN_DATETIME_ASDATE = "AsDate";
    public static final String XFN_DATETIME_ASDATETIME = "AsDateTime";
    public static final String XFN_DATETIME_TO_STRING = "DateToString";
    public static final String XFN_DATETIME_ASTIME = "AsTime";
    public static final String XFN_DATETIME_TIMEZONE = "Timezone";
    public static final String XFN_DATETIME_TIMEZONEDIFF = "TimezoneDiff";
    public static final String XFN_DATETIME_DAY_OF_WEEK = "DayOfWeek";

    /* Algorithm properties */
    public static final String XFN_EXPRESSION_IF = "If";
    public static final String XFN_EXPRESSION_WAITFOR = "WaitFor";
    public static final String XFN_GENERAL_PADDED = "Padded";
    public static final String XDT_FUNC_GENERAL_MATCH_REGEX = "MatchRegex";

    /* Json Node properties */
    public static final String XFN_JSON_PARTPATH = "PathPart";
    public static final String XFN_JSON_RECORDINDEX = "JsonRecordIndex";
    public static final String XFN_JSON_JPATH = "Jpath";
    public static final String XFN_JSON_VALUE = "Value";
    public static final String XFN_JSON_KEY = "Key";

    /* Array Functions */
    public static final String XFN_AS_LIST = "AsList";
    public static final String XFN_LIST_CONTAINS = "ListContains";

    /* Email Properties */
    public static final String XDT_FUNC_EMAILSTATE_ATTACHMENT_COUNT = "Email_AttachmentCount";
    public static final String XDT_FUNC_EMAILSTATE_SUBJECT = "Email_Subject";
    public static final String XDT_FUNC_EMAILSTATE_BODY = "Email_Body";
    public static final String XDT_FUNC_EMAILSTATE_FROM_ADDRESS = "Email_FromAddress";
    public static final String XDT_FUNC_EMAILSTATE_HAS_ATTACHMENT = "Email_HasAttachment";
    public static final String XDT_FUNC_EMAILSTATE_RECEIVED_DATETIME = "Email_ReceivedDateTime";

    /* S3 Properties */
    public static final String XDT_FUNC_S3STATE_BUCKET_NAME = "S3_BucketName";
    public static final String XDT_FUNC_S3STATE_FILE_NAME = "S3_FileName";
    public static final String XDT_FUNC_S3STATE_FILE_SIZE = "S3_FileSize";


    /* Datetime state */
    public static final String XPN_STATE_KEY_DATETIME = "datetime-state";

    /* Json Record state */
    public static final String XPN_STATE_KEY_JSON_RECORD = "json-record-state";

    /* s3 state */
    public static final String XPN_STATE_KEY_S3 = "s3-state";

    /* email state */
    public static final String XPN_STATE_KEY_EMAIL = "email-state";

    /* sqs state */
    public static final String XPN_STATE_KEY_SQS = "sqs-state";

    /* XDT Operators */
    public static final String XOP_AND = "&&";
    /**
     * The tokenizer reads an operator as a run of characters that are not letters, digits, '_',
     * blanks, parentheses, commas or quotes, so ">=" and "!=" arrive whole, but the run stops
     * before any '-', which splits "*-2" into "*" and "-2".
     */
    public static final String XOP_OR = "||";
    public static final String XOP_NOT = "!";
    public static final String XOP_PLUS = "+";
    public static final String XOP_MINUS = "-";
    public static final String XOP_MULTIPLY = "*";
    public static final String XOP_DIVIDE = "/";
    public static final String XOP_MODULUS = "%";
    public static final String XOP_GREATER_THAN = ">";
    public static final String XOP_LESS_THAN = "<";
    public static final String XOP_GREATER_THAN_OR_EQUALS = ">=";
    public static final String XOP_LESS_THAN_OR_EQUALS = "<=";
    public static final String XOP_EQUALS = "==";
    public static final String XOP_NOT_EQUALS = "!=";
    public static final String XOP_CONTAINS = "=@";

    /* special Characters & numbers */
    public static final char DECIMAL_SEPARATOR = '.';
    public static final char MINUS_SIGN = '-';
    public static final char STRING_ENCLOSURE = '\"';
    /**
     * The tokenizer accepts this postfix and the long one only right after a digit, so "10l" and
     * "2.5f" are single tokens.
     */
    public static final char FLOAT_NUMBER_POSTFIX = 'f';
    public static final char LONG_NUMBER_POSTFIX = 'l';
    /**
     * Period letters join a number token only after a digit, so "1h30m" stays one token: 'h'
     * follows '1', then '3' and '0' are digits, and 'm' follows '0'.
     */
    public static final char PERIOD_HOUR = 'h';
    public static final char PERIOD_MINUTE = 'm';
    public static final char PERIOD_SECONDS = 's';
    public static final char PERIOD_YEAR = 'y';
    public static final char PERIOD_DAY = 'd';
    public static final char PERIOD_WEEK = 'w';
    public static final char UNDER_SCORE = '_';

    /**
     * The tokenizer returns each of these three as a one-character token, and a previous "(" or
     * "," makes a following '-' plus digit a negative sign.
     */
    public static final char PARAMETER_SEPARATOR = ',';
    public static final char OPEN_PARENTHESES = '(';
    public static final char CLOSE_PARENTHESES = ')';

    /**
     * Inside a quoted string the tokenizer drops this character and keeps the one after it, so an
     * escaped quote ends up in the token without ending the string.
     */
    public static final char ESCAPE_CHAR = '\\';

    /* Date and time formats */
    public static final String [] SUPPORTED_DATE_FORMATS = {XDT_DATE_FORMAT, XDT_DATE_FORMAT_TZ};
    public static final String [] SUPPORTED_DATETIME_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS ZZZ",
            "yyyy-MM-dd HH:mm:ss.SSS ZZZ", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SSS"};
    public static final String [] SUPPORTED_TIME_FORMATS = {XDT_TIME_FORMAT,
            "HH:mm", "HH:mm:ss.SSS", "HH:mm:ss ZZZ", "HH:mm ZZZ", "HH:mm:ss.SSS ZZZ"};

}
