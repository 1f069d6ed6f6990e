/*
 * Base for expression functions. It holds a name and the shared expression state. Subclasses list
 * the argument counts they allow in _supportedParameterCounts through setSupportedParameterCount,
 * and check state keys in checkForRequiredStates, where throwIfStateNotFound tests one key.
 * evaluate here only runs that state check and returns null, so an override that wants the check
 * must call super.evaluate before computing its own result.
 */
package tenx.common.expressions.functions;

import java.util.List;

import tenx.common.StateNotFoundException;
import tenx.common.expressions.XpnState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.utils.Snippets;

public abstract class XfnBase
{
	// ------------------------------------------
	// ----------------- members ----------------
	// ------------------------------------------
	private String _name;
	/**
	 * Must be filled before throwIfNotSupportedParameterCount runs, or that check throws.
	 */
	protected List<Integer> _supportedParameterCounts;
	/**
	 * Shared with the value types, such as XdtDateTime, that read entries from the same state.
	 */
	protected XpnState _xState;
	
	// ------------------------------------------
	// ----------------- methods ----------------
	// ------------------------------------------
	public XfnBase(String name, XpnState xState)
	{
		Snippets.ThrowIfNull(name, "name cannot be null or empty");
		_name = name;
		
		Snippets.ThrowIfNull(xState, "xState cannot be null!");
		_xState = xState;
	}

	public String getName()
	{
		return _name;
	}

	@Override
	public String toString()
	{
		return _name;
	}
	
	protected abstract void setSupportedParameterCount();
	
	/**
	 * Validate any required states are available
	 */
	protected abstract void checkForRequiredStates() throws Exception;
	
	
	protected abstract void initialize();
	
	/**
	 * With allowed counts [1, 2], passing 3 arguments throws IllegalArgumentException, and so does
	 * passing 0.
	 */
	protected final void throwIfNotSupportedParameterCount(int numParams)
	{
		Snippets.ThrowIfNull(
				_supportedParameterCounts, 
				"setSupportedParameterCount() needs to set a valid list of counts...");
		if( !_supportedParameterCounts.contains( numParams) )
		{
			throw new IllegalArgumentException( "Invalid number of arguments passed : " + numParams );
		}
	}
	
	/**
	 * Returns null after the state check; subclasses supply the actual result.
	 */
	public XdtBase evaluate(List<XdtBase> params) throws Exception
	{
		checkForRequiredStates();
		return null;
	}
	
	/**
	 * Validate if required state is found
	 * @param key
	 * @throws StateNotFoundException
	 */
	protected void throwIfStateNotFound(String key) throws Exception
	{
		Snippets.ThrowIfNullOrEmptyString(key, "'key' cannot be null or empty!");
		// Throws StateNotFoundException naming the missing key, so callers can tell a missing
		// state apart from a bad argument.
		if(!_xState.containsKeys(key))
		{
			throw new StateNotFoundException("Expected state '" + key + "' not found!");
		}
	}
}
