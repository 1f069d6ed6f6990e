package tenx.common;

/**
 * Thrown when a runtime state that an expression needs is not in the expression state.
 */
public class StateNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public StateNotFoundException(String message)
	{
		super(message);
	}
}
