/*
 * Static helpers shared by the UI screens. They parse and format durations, turn volume into a
 * percentage, convert between dp and pixels, and cap dialog sizes from the display metrics. They
 * also build a device report, set up log4j logging and hold one shared MmsClient model. The
 * fragments read that model through getModel when their activity is created, and setModel shuts
 * down any previous model before storing a new one. initLogging changes the one static fileLogger
 * and reapplies it, so settings from an earlier call stay in place unless this call overwrites
 * them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.actionbarsherlock.view.Menu;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

public class AppUtils
{
    private static final Logger log = Logger.getLogger(AppUtils.class.getSimpleName());
    public static boolean enabled = true;
    public static boolean verbose = false;
    
    public static Menu optionsMenu;
    
    public static MmsClient model;
    
    /**
     * A nuvo folder at the root of external storage. The rolling log file is written here, and
     * initLogging(true) deletes its direct children first.
     */
    private static final String logDirectory = Environment.getExternalStorageDirectory() + File.separator + "nuvo";
    public static boolean fileLogging = true;
    public static final LogLevel logLevel = LogLevel.DEFAULT;
        
    /**
     * One configurator for the whole app; each initLogging call adjusts its settings and then
     * applies them with configure().
     */
    static final LogConfigurator fileLogger = new LogConfigurator();
    
    public static int lastVolume = 0;
    
    /**
     * Parses "h:mm:ss" into seconds; for example, "1:02:03" gives 3723, and a plain count such as
     * "245" gives 245. With a colon, three fields are expected: a two-field "mm:ss" fails on the
     * third index and returns 0, as does any unparsable field.
     */
    public static int parseDuration(String rawDuration)
    {
        // Stays 0 in every failure path: the else branch only assigns it after all three fields
        // parse, so either catch returns 0.
        int result = 0;

        String[] durationSplit = rawDuration.split(":");
        
        try
        {
            // With no colon, split returns one element, so the whole string is taken as seconds;
            // an empty string also lands here and fails to parse.
            if (durationSplit.length < 2)
            {
                result = Integer.parseInt(rawDuration);
            }
            else
            {                
                int totalSeconds = 0;

                totalSeconds += Integer.parseInt(durationSplit[0])*
                        60*
                        60;
                totalSeconds += Integer.parseInt(durationSplit[1])*
                        60;                
                totalSeconds += Integer.parseInt(durationSplit[2]);
                
                result = totalSeconds;
            }

            return result;

        }
        catch (NumberFormatException e)
        {
            log.error(e.getMessage(), e);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            log.error(e.getMessage(), e);
        }

        return result;
    }
	
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 15 dp at density
     * 1.5 gives 22.5 + 0.5 = 23.0, so 23.
     */
    public static int dpToPixels(Context context, int dp)
    {
	    float density = getDensity(context);
	    return (int) (dp * density + 0.5f);        
    }

    /**
     * Subtracts 0.5, divides and truncates; for example, 23 px at density 1.5 gives 22.5 / 1.5 =
     * 15.
     */
    public static int pixelsToDp(Context context, int pixels)
    {
	    float density = getDensity(context);
	    return (int) ((pixels - 0.5f)/density);
    }

    /**
     * Takes 80% of the screen width, rounded, capped at 600 px: a 720 px wide screen gives 576,
     * and a 1080 px screen gives 864, so 600.
     */
    public static int getMaxDialogWidth(Context context)
    {
	    int safeWidth = Math.round(getScreenWidth(context) * 0.8f);
	    if (safeWidth <= 600)
	    	return safeWidth;
	    else
	    	return 600;
    }

    /**
     * Takes 70% of the screen height, rounded, capped at 800 px: 1000 px gives 700, and 1280 px
     * gives 896, so 800.
     */
    public static int getMaxDialogHeight(Context context)
    {
	    int safeHeight = Math.round(getScreenHeight(context) * 0.7f);
	    if (safeHeight <= 800)
	    	return safeHeight;
	    else
	    	return 800;
    }

    public static MmsClient getModel()
    {
        return model;
    }

    /**
     * Splits the seconds into hours, minutes and seconds. The hours appear only when above zero
     * and are not padded, while minutes and seconds always get two digits. For example, 3723 gives
     * 1:02:03 and 65 gives 01:05. Any negative input makes every part zero or below, so it gives
     * 00:00.
     */
    public static String formatTime(int timeIn)
    {
        String formattedTime = "";

        int hours = timeIn/3600;
        timeIn = timeIn%3600;
        int minutes = timeIn/60;
        timeIn = timeIn%60;
        int seconds = timeIn;

        if (hours > 0)
        {
            formattedTime = String.valueOf(hours) + ":";
        }
        if (minutes > 0 && minutes < 10)
        {
            formattedTime += "0" + String.valueOf(minutes) + ":";
        }
        else if (minutes >= 10)
        {
            formattedTime += String.valueOf(minutes) + ":";
        }
        else
        {
            formattedTime += "00:";
        }
        if (seconds > 0 && seconds < 10)
        {
            formattedTime += "0" + String.valueOf(seconds);
        }
        else if (seconds >= 10)
            formattedTime += String.valueOf(seconds);
        else
            formattedTime += "00";
        return formattedTime;
    }
    
    /**
     * Uses float division. For example, 30 of 60 gives 50. A maxVolume of 0 gives
     * Integer.MAX_VALUE for a positive volume and 0 for a volume of 0.
     */
    public static int volumePercent(int volume, float maxVolume)
    {
        int volumePercent = 0;
        
        try
        {
            log.debug("VOLINIT - " +  volume);
            log.debug("VOLINIT - Max - " +  maxVolume);
            log.debug("VOLINIT - As % - " + (int)(100 * (volume / maxVolume)));
            // The cast truncates toward zero, so a volume of 2 out of 3 gives 66.
            volumePercent = (int)(100 * (volume / maxVolume));
        }
        catch (ArithmeticException e)
        {
            log.error(e.getMessage(), e);
        }
        
        return volumePercent;
    }
    
    public static int getApiLevel()
    {
        return Build.VERSION.SDK_INT;
    }
    
    public static void printError(Exception e)
    {
        e.printStackTrace();
    }
    
    /**
     * Returns a newline-separated report that starts with a blank line. When manufacturer and
     * brand match, ignoring case, only the brand line is written.
     */
    public static String deviceInfo(Context context)
    {
        StringBuilder deviceInfo = new StringBuilder("\n");
        
        if (Build.MANUFACTURER.equalsIgnoreCase(Build.BRAND))
            deviceInfo.append("Brand: " + Build.BRAND + "\n");
        else
            deviceInfo.append("Manufacturer: " + Build.MANUFACTURER + "\n" +
                    "Brand: " + Build.BRAND + "\n");
        
        deviceInfo.append("Device: " + Build.DEVICE + "\n" +
                "Model: " + Build.MODEL + "\n" +
                "Serial Number: " + Build.SERIAL + "\n" +
                "API Level: " + AppUtils.getApiLevel() + "\n" +
                "Screen size: " + AppUtils.getScreenWidth(context) + "x" + AppUtils.getScreenHeight(context) + " on a " + AppUtils.screenDiagonalInches(context) + "\" screen\n");
        
        float density = AppUtils.getDensity(context);
        String densityBucket = "";
        // These are exact float comparisons, so a density between the listed values, such as 1.33,
        // leaves the bucket name empty.
        if (density == 0.75f)
            densityBucket = "ldpi";
        else if (density == 1.0f)
            densityBucket = "mdpi";
        else if (density == 1.5f)
            densityBucket = "hdpi";
        else if (density == 2.0f)
            densityBucket = "xhdpi";
        else if (density == 3.0f)
            densityBucket = "xxhdpi";

        deviceInfo.append("Screen Density: " + density + ", falling into the " + densityBucket + " bucket\n");
        
        String screenCatString = "";
        Configuration config = context.getResources().getConfiguration();
        // The mask keeps only the size bits of screenLayout. Any other value is reported as wtf
        // followed by the raw screenLayout.
        switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                screenCatString = "undefined";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenCatString = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenCatString = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenCatString = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenCatString = "xlarge";
                break;
            default:
                screenCatString = "wtf" + config.screenLayout;
                break;
        }
        
        deviceInfo.append("Screen size category: " + screenCatString + "\n");
        
        return deviceInfo.toString();
    }
    
	public static int getScreenWidth(Context context)
	{
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		return getDisplayMetrics(context).heightPixels;
	}
	
	public static float getDensity(Context context)
	{
		return getDisplayMetrics(context).density;
	}

	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		return context.getResources().getDisplayMetrics();
	}	
	
	/**
	 * Physical width and height in inches come from pixels over the x and y dpi, then combine by
	 * Pythagoras. For example, 1080x1920 at 420 dpi gives about 2.57 by 4.57 inches, a diagonal
	 * near 5.24.
	 */
	public static double screenDiagonalInches(Context context)
	{
        DisplayMetrics dm = getDisplayMetrics(context);
        
        float widthInches = dm.widthPixels / dm.xdpi;
        float heightInches = dm.heightPixels / dm.ydpi;
        
        return Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
	}
	
    /**
     * Without mounted external storage, logging goes to logcat only. Otherwise it goes to a
     * rolling file of up to 512 KB with five backups, and the folder is emptied first when clear
     * is true. Any exception is printed and not thrown.
     */
    public static void initLogging(boolean clear)
    {
        try
        {
            if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            {
            	fileLogger.setUseFileAppender(false);
            	fileLogger.setUseLogCatAppender(true);
            }
            else
            {
                    if (clear)
                    {
                        File logDir = new File(logDirectory);
                        
                        // Runs only when the folder exists. File.delete removes files and empty
                        // folders, so a non-empty subfolder stays.
                        if (logDir.isDirectory())
                        {
                            String[] children = logDir.list();
                            
                            for (int i = 0; i < children.length; i++)
                                new File(logDir, children[i]).delete();
                        }
                    }
                    
                    fileLogger.setFileName(logDirectory + File.separator + "musicport.log");
                    fileLogger.setFilePattern("%d{ISO8601}  %-22t %-5p  %-20c{1} %m%n");
                    fileLogger.setMaxBackupSize(5);
                    fileLogger.setMaxFileSize(512*1024L);
            }

            // The root level is set on both the logcat-only and the file branch.
            fileLogger.setRootLevel(logLevel.level);
            
            //this is to get rid of the date/time before each log message
            fileLogger.setLogCatPattern("%m%n");
            
            fileLogger.configure();
            
            
        }
        catch (Exception e)
        {
            printError(e);
        }
    }

    /**
     * Shuts down and clears the current model before storing the new one. Passing null shuts down
     * the current model and leaves none.
     */
    public static void setModel(MmsClient modelIn)
    {
        if (model != null)
        {
            model.shutdown();
            model = null;
        }
        model = modelIn;
    }
}
