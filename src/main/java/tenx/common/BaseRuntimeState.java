package tenx.common;

/**
 * Base of every runtime state a caller hands to an expression, such as a JSON record, an S3 file
 * or an email. Expression functions look the states up by key in XpnState.
 */
public abstract class BaseRuntimeState
{
}
