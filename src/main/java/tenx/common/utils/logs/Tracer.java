package tenx.common.utils.logs;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thin wrapper over java.util.logging. Each tracer logs to the logger "appName.className", so an
 * application can set its own levels; debug lines are FINE and stay hidden by default.
 */
public class Tracer
{
	private Logger _logger;
	private String _className;

	public Tracer(String appName, String className)
	{
		_className = className;
		_logger = Logger.getLogger(appName + "." + className);
	}

	public void debug(String method, String message)
	{
		_logger.logp(Level.FINE, _className, method, message);
	}

	public void info(String method, String message)
	{
		_logger.logp(Level.INFO, _className, method, message);
	}

	public void warn(String method, Exception e)
	{
		_logger.logp(Level.WARNING, _className, method, String.valueOf(e.getMessage()), e);
	}
}
