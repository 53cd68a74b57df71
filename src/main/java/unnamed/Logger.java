/*
 * Thin wrapper that owns one log4j logger per instance and forwards each call directly. trace and
 * verbose both end at TRACE, and log(String, Throwable) writes at ERROR.
 */
package unnamed;

import org.apache.log4j.Level;

/**
 * Named logger over log4j; verbose logs at TRACE.
 */
public class Logger
{
	private final org.apache.log4j.Logger log;
	
	private Logger(String name)
	{
		this.log = org.apache.log4j.Logger.getLogger(name);
	}
	
	/**
	 * Builds a new wrapper on every call. log4j hands back the same underlying logger for a
	 * repeated name, so level changes are shared.
	 */
	public static Logger getLogger(String name)
	{
		return new Logger(name);
	}
	
	/**
	 * Alias of getLogger.
	 */
	public static Logger create(String name)
	{
		return getLogger(name);
	}
	
	public void setLevel(LogLevel level)
	{
		// Sets this logger's threshold: DEFAULT maps to DEBUG and STARTUP to INFO.
		this.log.setLevel(level.level);
	}
	
	public void trace(Object msg) { this.log.trace(msg); }
	public void trace(Object msg, Throwable t) { this.log.trace(msg, t); }
	public void verbose(Object msg) { this.log.log(Level.TRACE, msg); }
	public void verbose(Object msg, Throwable t) { this.log.log(Level.TRACE, msg, t); }
	public void debug(Object msg) { this.log.debug(msg); }
	public void debug(Object msg, Throwable t) { this.log.debug(msg, t); }
	public void info(Object msg) { this.log.info(msg); }
	public void info(Object msg, Throwable t) { this.log.info(msg, t); }
	public void warn(Object msg) { this.log.warn(msg); }
	public void warn(Object msg, Throwable t) { this.log.warn(msg, t); }
	public void error(Object msg) { this.log.error(msg); }
	public void error(Object msg, Throwable t) { this.log.error(msg, t); }
	
	/**
	 * Writes at ERROR level, the same as error(msg, t).
	 */
	public void log(String msg, Throwable t)
	{
		this.log.error(msg, t);
	}
}
