/*
 * Holds the bucket, object name and size of one S3 object for the S3 expression functions, with
 * both names required to be non-empty.
 */
package tenx.common.utils.s3;

import tenx.common.BaseRuntimeState;
import tenx.common.utils.Snippets;

/**
 * The S3 object a caller is processing, as the caller supplies it.
 */
public class S3State extends BaseRuntimeState
{
	private String _bucketName;
	private String _fileName;
	private int _fileSize;

	/**
	 * fileSize is stored unchecked as an int, so zero or a negative size is accepted.
	 */
	public S3State(String bucketName, String fileName, int fileSize)
	{
		Snippets.ThrowIfNullOrEmptyString(bucketName, "bucketName cannot be null or empty!");
		Snippets.ThrowIfNullOrEmptyString(fileName, "fileName cannot be null or empty!");
		_bucketName = bucketName;
		_fileName = fileName;
		_fileSize = fileSize;
	}

	public String getBucketName()
	{
		return _bucketName;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public int getFileSize()
	{
		return _fileSize;
	}
}
