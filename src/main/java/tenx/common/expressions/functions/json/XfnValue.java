/*
 * Reads a value from the current JSON record. With no arguments it returns the whole JSON of the
 * last path part as text. With a path it walks from a root down to a node and returns the node's
 * scalar value as a string; the root is either the last path part or one named by the path's first
 * segment. An optional second argument is a default, used when the value comes out empty or the
 * last key is missing. evaluate stores the default in instance fields that getJsonNode reads, so
 * they must be set before the walk.
 */
package tenx.common.expressions.functions.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.utils.Snippets;
import tenx.common.utils.json.JsonRecordState;
import tenx.common.utils.json.PathPartInfo;
import tenx.common.utils.logs.Tracer;

public class XfnValue extends XfnBase
{
	private static final String _className = "XfnValue";
	private Tracer _t;
	private String _appName;
	/**
	 * Set by evaluate on each call and read by getJsonNode to decide whether a missing final key
	 * is tolerated.
	 */
	private boolean _defaultValuePresent = false;	
	private String _defaultValue = null;
	public XfnValue(XpnState xState, String appName) throws Exception
	{
		super("Value", xState);
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		this._appName = appName;
		this._t = new Tracer(_appName, _className);
		setSupportedParameterCount();
		initialize();
	}

	@Override
	protected void setSupportedParameterCount()
	{
		_supportedParameterCounts = Arrays.asList(0, 1, 2);
	}

	@Override
	protected void initialize()
	{
	}
	
	/**
	 * As in XfnKey, "/a/b" splits into [a, b], while a path such as "//" splits into no parts at
	 * all.
	 */
	String[] getPathparts(String path)
	{
        final String str = StringUtils.removeFirst(path, "/");
        final String[] splits = str.split("/");
        return splits;
	}

	@Override
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		super.evaluate(params);
		String my_name ="evaluate";
		String expString = null;
		XdtString result = null;
		Snippets.ThrowIfNull(params, "params cannot be null !");	
		int numOfParams = params.size();
		super.throwIfNotSupportedParameterCount(numOfParams);
		JsonRecordState recSt = (JsonRecordState)_xState.getState("json-record-state");
		PathPartInfo ppInfo = recSt.getPathPartsInfo();
		if (numOfParams == 0)
		{
			expString = getName() + "()";
			JsonNode node = ppInfo.getLastPathPartJson();
			result = new XdtString(node.toString());
		}
		else
		{
			boolean relativePath = false;
			String res = "";

			JsonNode n = null;
			String[] pathParts = null;
			// A default given to an earlier call of this instance does not carry over.
			_defaultValuePresent = false;
			if(numOfParams == 2)
			{
				_defaultValue =params.get(1).toString();
				_defaultValuePresent = true;
			}
			XdtString operand = (XdtString) params.get(0);
			String path = operand.toString();
			// A leading "." makes the path relative to the last path part. Otherwise the first
			// segment names the root JSON and the walk starts at depth 1, so "/order/id" reads key
			// id under the root "order".
			if (path.startsWith(".")) 
			{
				relativePath = true;
				path = path.substring(1);
			}
			pathParts = this.getPathparts(path);
			if (pathParts.length == 0) 
			{
				n = ppInfo.getLastPathPartJson();
			}
			else 
			{
				JsonNode rootJson = null;
				int depth = 0;
				if (!relativePath) 
				{
					String rootPart = pathParts[0];
					rootJson = ppInfo.getJson(rootPart);
					depth++;
				}
				else 
				{
					rootJson = ppInfo.getLastPathPartJson();
				}
				if (rootJson == null) 
				{
					throw new IllegalArgumentException("Invalid path : " + path);
				}
				n = getJsonNode(rootJson, pathParts, depth, pathParts.length);
			}
			expString = getName() + "(" + operand.getOriginal()+ ")";

			// Only int, boolean, double, long and text nodes are converted. Any other node, such
			// as an object, an array or a missing node, leaves res empty.
			if (n.isInt())
			{
				
			    res = String.valueOf(n.asInt());
			} 
			else if (n.isBoolean()) 
			{
			    res = String.valueOf(n.asBoolean());
			}
			else if (n.isDouble()) 
			{
			    res = String.valueOf(n.asDouble());
			}
			else if (n.isLong()) 
			{
			    res = String.valueOf(n.asLong());
			}
			else if (n.isTextual()) 
			{
			    res = String.valueOf(n.asText());
			}
			
			// A missing final key with a default returns a missing node, which leaves res empty,
			// so the default is used here. An empty text value is replaced the same way.
			if(_defaultValuePresent)
			{
				res = Snippets.IsStringNullOrEmpty(res) ? _defaultValue : res;
			}
			
			result = new XdtString(res);
		}

		result.setOriginal(expString);
		_t.debug(my_name, "EXP:: " + result.getOriginal() + "===>" + result.toString());
		return result;
	}

	/**
	 * Walks pathParts from index i up to n, one key per level. It uses path(), so an absent key
	 * gives a missing node instead of null.
	 */
	private JsonNode getJsonNode(JsonNode parent, String[] pathParts, int i, int n)
	{
		if (i >= n) 
		{
			return parent;
		}
		String key = pathParts[i];
		
		JsonNode node = parent.path(key);
		if (node.isMissingNode()) 
		{
			// A missing key throws unless a default was given and the key is the last segment. For
			// "/a/b" with a default, a missing b passes on, but a missing a throws.
			if(_defaultValuePresent && i + 1 >= n)
			{
				
				ObjectMapper mapper = new ObjectMapper();
			    ObjectNode n2 = mapper.createObjectNode();
			    n2.put(key, _defaultValue);
			}
			else
			{
				throw new IllegalArgumentException(key + " was not found !");
			}
		}
		return getJsonNode(node, pathParts, i + 1, n);
	}
	

	@Override
	protected void checkForRequiredStates() throws Exception
	{
		super.throwIfStateNotFound("json-record-state");
	}

}
