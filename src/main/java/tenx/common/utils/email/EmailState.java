/*
 * Holds one email's subject, body, sender, attachment count and receipt time, for the email
 * expression functions that find it in the state map under the key email-state. Values are checked
 * once in the constructor and only read afterwards, since the class has no setters.
 */
package tenx.common.utils.email;

import org.joda.time.DateTime;

import tenx.common.BaseRuntimeState;
import tenx.common.utils.Snippets;

/**
 * The email a caller is processing, as the caller supplies it.
 */
public class EmailState extends BaseRuntimeState
{
	private String _subject;
	private String _emailBody;
	private String _fromAddress;
	private int _attachmentCount;
	private DateTime _receivedDateTime;

	/**
	 * Subject and body may be empty but not null, while the sender must be non-empty. The
	 * attachment count is stored without any check.
	 */
	public EmailState(String subject, String emailBody, String fromAddress, int attachmentCount, DateTime receivedDateTime)
	{
		Snippets.ThrowIfNull(subject, "subject cannot be null!");
		Snippets.ThrowIfNull(emailBody, "emailBody cannot be null!");
		Snippets.ThrowIfNullOrEmptyString(fromAddress, "fromAddress cannot be null or empty!");
		Snippets.ThrowIfNull(receivedDateTime, "receivedDateTime cannot be null!");
		_subject = subject;
		_emailBody = emailBody;
		_fromAddress = fromAddress;
		_attachmentCount = attachmentCount;
		_receivedDateTime = receivedDateTime;
	}

	public String getSubject()
	{
		return _subject;
	}

	public String getEmailBody()
	{
		return _emailBody;
	}

	public String getFromAddress()
	{
		return _fromAddress;
	}

	public int getAttachmnetCount()
	{
		return _attachmentCount;
	}

	/**
	 * True only for a count above zero, so zero or a negative count both read as no attachment.
	 */
	public boolean getHasAttachment()
	{
		return _attachmentCount > 0;
	}

	public DateTime getReceivedDateTime()
	{
		return _receivedDateTime;
	}
}
