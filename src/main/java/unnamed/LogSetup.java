package unnamed;

import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Configures the log4j root logger with a console appender and, when a file name is set, a
 * rolling file appender.
 */
public class LogSetup
{
	private boolean useFileAppender = true;
	private boolean useConsoleAppender = true;
	private String fileName;
	private String filePattern = "%d %-5p [%c{1}] %m%n";
	private String consolePattern = "%m%n";
	private int maxBackupSize = 5;
	private long maxFileSize = 512 * 1024L;
	private LogLevel rootLevel = LogLevel.DEFAULT;
	
	public void setUseFileAppender(boolean use) { this.useFileAppender = use; }
	public void setUseConsoleAppender(boolean use) { this.useConsoleAppender = use; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public void setFilePattern(String pattern) { this.filePattern = pattern; }
	public void setConsolePattern(String pattern) { this.consolePattern = pattern; }
	public void setMaxBackupSize(int size) { this.maxBackupSize = size; }
	public void setMaxFileSize(long size) { this.maxFileSize = size; }
	public void setRootLevel(LogLevel level) { this.rootLevel = level; }
	
	public void configure() throws IOException
	{
		org.apache.log4j.Logger root = LogManager.getRootLogger();
		root.removeAllAppenders();
		root.setLevel(this.rootLevel.level);
		
		if (this.useConsoleAppender)
			root.addAppender(new ConsoleAppender(new PatternLayout(this.consolePattern)));
		
		if (this.useFileAppender && this.fileName != null)
		{
			RollingFileAppender file = new RollingFileAppender(new PatternLayout(this.filePattern), this.fileName);
			file.setMaxBackupIndex(this.maxBackupSize);
			file.setMaximumFileSize(this.maxFileSize);
			root.addAppender(file);
		}
	}
}
