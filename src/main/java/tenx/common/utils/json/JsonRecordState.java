package tenx.common.utils.json;

import tenx.common.BaseRuntimeState;
import tenx.common.utils.Snippets;

/**
 * The JSON record an expression is evaluated for: its index and the parts of its path.
 */
public class JsonRecordState extends BaseRuntimeState
{
	private int _recordID;
	private PathPartInfo _pathPartsInfo;

	public JsonRecordState(int recordID, PathPartInfo pathPartsInfo)
	{
		Snippets.ThrowIfNull(pathPartsInfo, "pathPartsInfo cannot be null!");
		_recordID = recordID;
		_pathPartsInfo = pathPartsInfo;
	}

	public int getRecordID()
	{
		return _recordID;
	}

	public PathPartInfo getPathPartsInfo()
	{
		return _pathPartsInfo;
	}
}
