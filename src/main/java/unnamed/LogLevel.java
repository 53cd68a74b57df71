package unnamed;

import org.apache.log4j.Level;

/**
 * Log levels used by the app, mapped onto log4j levels.
 */
public enum LogLevel
{
	DEFAULT(Level.DEBUG),
	STARTUP(Level.INFO);
	
	final Level level;
	
	LogLevel(Level level)
	{
		this.level = level;
	}
}
