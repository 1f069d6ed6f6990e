/*
 * Holds the default registries that an Expression can be built from: one map from function names
 * to XfnBase subclasses, and one from operator symbols to XopBase subclasses. A static initializer
 * fills both maps once, when the class is first loaded, so the entries exist before any code reads
 * either field. Expression stores the map references it is given and passes them to XfnFactory and
 * XopFactory whenever it needs a function or operator object for a token.
 */
package tenx.common.expressions;

import java.util.HashMap;

import tenx.common.expressions.functions.XfnBase;
import tenx.common.expressions.functions.conditional.XfnIf;
import tenx.common.expressions.functions.conditional.XfnWaitFor;
import tenx.common.expressions.functions.datetime.XfnAsDate;
import tenx.common.expressions.functions.datetime.XfnAsDateTime;
import tenx.common.expressions.functions.datetime.XfnAsTime;
import tenx.common.expressions.functions.datetime.XfnDateToString;
import tenx.common.expressions.functions.datetime.XfnDayOfWeek;
import tenx.common.expressions.functions.datetime.XfnNow;
import tenx.common.expressions.functions.datetime.XfnTimeZone;
import tenx.common.expressions.functions.datetime.XfnTimeZoneDiff;
import tenx.common.expressions.functions.email.XfnAttachmentCount;
import tenx.common.expressions.functions.email.XfnBody;
import tenx.common.expressions.functions.email.XfnFromAddress;
import tenx.common.expressions.functions.email.XfnHasAttachment;
import tenx.common.expressions.functions.email.XfnReceivedDateTime;
import tenx.common.expressions.functions.email.XfnSubject;
import tenx.common.expressions.functions.general.XfnMatchRegex;
import tenx.common.expressions.functions.general.XfnPadded;
import tenx.common.expressions.functions.json.XfnJsonRecordIndex;
import tenx.common.expressions.functions.json.XfnKey;
import tenx.common.expressions.functions.json.XfnPathPart;
import tenx.common.expressions.functions.json.XfnValue;
import tenx.common.expressions.functions.list.XfnAsList;
import tenx.common.expressions.functions.list.XfnListContains;
import tenx.common.expressions.functions.s3.XfnBucketName;
import tenx.common.expressions.functions.s3.XfnFileName;
import tenx.common.expressions.functions.s3.XfnFileSize;
import tenx.common.expressions.operators.XopBase;
import tenx.common.expressions.operators.arithmetic.XopDivide;
import tenx.common.expressions.operators.arithmetic.XopMinus;
import tenx.common.expressions.operators.arithmetic.XopModulus;
import tenx.common.expressions.operators.arithmetic.XopMultiply;
import tenx.common.expressions.operators.arithmetic.XopPlus;
import tenx.common.expressions.operators.logical.XopAnd;
import tenx.common.expressions.operators.logical.XopNot;
import tenx.common.expressions.operators.logical.XopOr;
import tenx.common.expressions.operators.relational.XopEQU;
import tenx.common.expressions.operators.relational.XopGEQ;
import tenx.common.expressions.operators.relational.XopGRT;
import tenx.common.expressions.operators.relational.XopLEQ;
import tenx.common.expressions.operators.relational.XopLES;
import tenx.common.expressions.operators.relational.XopNEQ;
import tenx.common.expressions.operators.string.XopContains;

public class XpnCommonMaps
{
	/**
	 * Keys are function names, matched by HashMap through String.equals, so spelling and case must
	 * match exactly. Values are Class objects, not instances.
	 */
	public static final HashMap<String, Class<? extends XfnBase>> COMMON_DEFAULT_XFN_MAP = new HashMap<String, Class<? extends XfnBase>>();
	/**
	 * Keys are operator symbols. The final modifier fixes only the reference, so entries can still
	 * be added or replaced at run time. Because Expression keeps the reference it receives, such a
	 * change also reaches its factory lookups.
	 */
	public static final HashMap<String, Class<? extends XopBase>> COMMON_DEFAULT_XOP_MAP = new HashMap<String, Class<? extends XopBase>>();

	/**
	 * Runs once, at class load. A put whose key is already present replaces the earlier class, so
	 * each name or symbol should appear only once across both blocks.
	 */
	static
	{
		//--------------------------------------
		//Load expression functions
		//-------------------------------------
		//Date/Time functions
		COMMON_DEFAULT_XFN_MAP.put("Now",XfnNow.class);
		// "TimezoneDiff" and "Timezone" are separate keys. A HashMap matches whole keys, never
		// prefixes, so neither entry shadows the other.
		COMMON_DEFAULT_XFN_MAP.put("TimezoneDiff",XfnTimeZoneDiff.class);
		COMMON_DEFAULT_XFN_MAP.put("Timezone",XfnTimeZone.class);
		COMMON_DEFAULT_XFN_MAP.put("DayOfWeek",XfnDayOfWeek.class);
		COMMON_DEFAULT_XFN_MAP.put("AsDate",XfnAsDate.class);
		COMMON_DEFAULT_XFN_MAP.put("AsTime",XfnAsTime.class);
		COMMON_DEFAULT_XFN_MAP.put("AsDateTime",XfnAsDateTime.class);
		COMMON_DEFAULT_XFN_MAP.put("DateToString",XfnDateToString.class);
		
		//Normal/general purpose functions
		COMMON_DEFAULT_XFN_MAP.put("Padded",XfnPadded.class);
		COMMON_DEFAULT_XFN_MAP.put("AsList",XfnAsList.class);
		COMMON_DEFAULT_XFN_MAP.put("ListContains",XfnListContains.class);
		COMMON_DEFAULT_XFN_MAP.put("MatchRegex", XfnMatchRegex.class);
		COMMON_DEFAULT_XFN_MAP.put("WaitFor",XfnWaitFor.class);
		COMMON_DEFAULT_XFN_MAP.put("If",XfnIf.class);
		
		//Json
		COMMON_DEFAULT_XFN_MAP.put("PathPart",XfnPathPart.class);
		COMMON_DEFAULT_XFN_MAP.put("Value", XfnValue.class);
		COMMON_DEFAULT_XFN_MAP.put("Key", XfnKey.class);
		COMMON_DEFAULT_XFN_MAP.put("JsonRecordIndex",XfnJsonRecordIndex.class);
		
		//S3
		COMMON_DEFAULT_XFN_MAP.put("S3_BucketName", XfnBucketName.class);
		COMMON_DEFAULT_XFN_MAP.put("S3_FileName", XfnFileName.class);
		COMMON_DEFAULT_XFN_MAP.put("S3_FileSize", XfnFileSize.class);
		
		//Email
		COMMON_DEFAULT_XFN_MAP.put("Email_AttachmentCount", XfnAttachmentCount.class);
		COMMON_DEFAULT_XFN_MAP.put("Email_Body", XfnBody.class);
		COMMON_DEFAULT_XFN_MAP.put("Email_FromAddress", XfnFromAddress.class);
		COMMON_DEFAULT_XFN_MAP.put("Email_HasAttachment", XfnHasAttachment.class);
		COMMON_DEFAULT_XFN_MAP.put("Email_ReceivedDateTime", XfnReceivedDateTime.class);
		COMMON_DEFAULT_XFN_MAP.put("Email_Subject", XfnSubject.class);
		
		
		//-------------------------------------
		//Load expression operators
		//-------------------------------------
		//Arithmetic
		COMMON_DEFAULT_XOP_MAP.put("+", XopPlus.class);
		// "-" has only this one entry, so a minus sign always maps to XopMinus. This map has no
		// separate key for negation.
		COMMON_DEFAULT_XOP_MAP.put("-", XopMinus.class);
		COMMON_DEFAULT_XOP_MAP.put("*", XopMultiply.class);
		COMMON_DEFAULT_XOP_MAP.put("/", XopDivide.class);
		COMMON_DEFAULT_XOP_MAP.put("%", XopModulus.class);
		
		//Logical
		COMMON_DEFAULT_XOP_MAP.put("&&", XopAnd.class);
		COMMON_DEFAULT_XOP_MAP.put("||", XopOr.class);
		// "!" and "!=" are separate keys in this map. Telling them apart in the expression text is
		// the tokenizer's job, not this map's.
		COMMON_DEFAULT_XOP_MAP.put("!", XopNot.class);
		
		//Relational
		COMMON_DEFAULT_XOP_MAP.put("==", XopEQU.class);
		// Every relational symbol below maps to its own class, including the two-character forms
		// ">=" and "<=". Those forms share a first character with ">" and "<".
		COMMON_DEFAULT_XOP_MAP.put("!=", XopNEQ.class);
		COMMON_DEFAULT_XOP_MAP.put(">", XopGRT.class);
		COMMON_DEFAULT_XOP_MAP.put(">=", XopGEQ.class);
		COMMON_DEFAULT_XOP_MAP.put("<", XopLES.class);
		COMMON_DEFAULT_XOP_MAP.put("<=", XopLEQ.class);
		
		//String
		COMMON_DEFAULT_XOP_MAP.put("=@", XopContains.class);
	}
}
