package tenx.common.utils.json;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.databind.JsonNode;

import tenx.common.utils.Snippets;

/**
 * The parts of the current record's slash path (e.g. "/order/items"), each with its name and the
 * JSON node found at it by walking the document part by part. An array is entered by index.
 */
public class PathPartInfo
{
	private List<String> _names = new ArrayList<>();
	private List<JsonNode> _nodes = new ArrayList<>();

	public PathPartInfo(JsonNode document, String path)
	{
		Snippets.ThrowIfNull(document, "document cannot be null!");
		Snippets.ThrowIfNullOrEmptyString(path, "path cannot be null or empty!");
		JsonNode node = document;
		for (String name : StringUtils.split(path, '/'))
		{
			node = (node.isArray() && StringUtils.isNumeric(name)) ? node.path(Integer.parseInt(name)) : node.path(name);
			if (node.isMissingNode())
			{
				throw new IllegalArgumentException("Path part '" + name + "' of " + path + " not found!");
			}
			_names.add(name);
			_nodes.add(node);
		}
	}

	public String getPathPartName(int index)
	{
		return _names.get(index);
	}

	public int numberOfPathParts()
	{
		return _names.size();
	}

	public JsonNode getLastPathPartJson()
	{
		return _nodes.get(_nodes.size() - 1);
	}

	/**
	 * The node of the first part with this name, or null when no part has it.
	 */
	public JsonNode getJson(String partName)
	{
		int index = _names.indexOf(partName);
		return index < 0 ? null : _nodes.get(index);
	}
}
