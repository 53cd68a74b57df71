/*
 * Serves as a thread's uncaught-exception handler: it prints the stack trace, logs the thread name
 * and message with the throwable, and ends the process with exit status 2. The log text names the
 * screen when the stored context is a ServerBrowser or a NavigationBrowser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.valvolio.client.activities.NavigationBrowser;
import com.valvolio.client.activities.ServerBrowser;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

	private final Logger log = Logger.getLogger(this.getClass().getSimpleName());
	private Context context = null;
	
	public CrashHandler()
	{
		this.context = null;
	}
	
	public CrashHandler(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {

		throwable.printStackTrace();
		
		// instanceof is false for null, so a handler built without a context logs the generic
		// message.
		if(this.context instanceof ServerBrowser)
		{
			this.log.error("Uncaught exception in ServerBrowser: " + thread.getName() + ": " + throwable.getMessage(), throwable);
		}
		else if(this.context instanceof NavigationBrowser)
		{
			this.log.error("Uncaught exception in NavigationBrowser: " + thread.getName() + ": " + throwable.getMessage(), throwable);
		}
		else {
			this.log.error("Uncaught exception: " + thread.getName() + ": " + throwable.getMessage(), throwable);
		}

		System.exit(2);
		
		Intent intent = new Intent(this.context.getApplicationContext(), ServerBrowser.class);
		intent.putExtra("error", throwable);
		this.context.getApplicationContext().startActivity(intent);
		
		this.uncaughtException(thread, throwable);
	}
}
