package tenx.common.utils.sqs;

import tenx.common.utils.s3.S3State;

/**
 * The S3 object named by the SQS message a caller is processing.
 */
public class S3MessageState extends S3State
{
	public S3MessageState(String bucketName, String fileName, int fileSize)
	{
		super(bucketName, fileName, fileSize);
	}
}
