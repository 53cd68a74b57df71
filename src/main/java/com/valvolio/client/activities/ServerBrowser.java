/*
 * Lets the user pick a music server to connect to. onCreate reads the preferences and version
 * info, builds a two-tab ActionBar pager, and attaches observers to the ChangeNotifier state
 * objects and the discovered-server store. It then starts a StartupTask on its own thread. mDNS
 * discovery uses JmDNS plus a Wi-Fi multicast lock, and the static helpers requestMulticastLock
 * and requestJmDnsListener let other classes trigger those private steps on a given instance. Each
 * dialog hands its button actions to separate listener classes. onDestroy runs
 * ReleaseResourcesTask on a new thread, and releaseResources removes the listener, closes JmDNS,
 * releases the lock and stops the thread pool.
 */
package com.valvolio.client.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valvolio.client.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import javax.jmdns.JmDNS;

import unnamed.AppUtils;
import unnamed.ReleaseResourcesTask;
import unnamed.ServiceListener;
import unnamed.PageChangeListener;
import unnamed.ServiceOptionsListener;
import unnamed.ManualAddListener;
import unnamed.ManualAddCancelListener;
import unnamed.AddResultConfirmListener;
import unnamed.AddResultCancelListener;
import unnamed.FirmwareUpdateConfirmListener;
import unnamed.FirmwareUpdateCancelListener;
import unnamed.ServerConnectObserver;
import unnamed.HistoryRemoveObserver;
import unnamed.ServerInfoObserver;
import unnamed.StartupTask;
import unnamed.AddResultObserver;
import unnamed.ServerTabPagerAdapter;
import unnamed.TabSwitchListener;
import unnamed.FirmwareUpdateObserver;
import unnamed.BasicStartupTask;
import unnamed.DiscoveryToastObserver;
import unnamed.MmsClient;
import unnamed.DeviceInfo;
import unnamed.CrashHandler;
import unnamed.ChangeNotifier;
import unnamed.ItemStore;
import unnamed.DiscoveryHelper;
import unnamed.LogLevel;
import unnamed.Logger;

/**
 * Primary entry point for application workflow, prompts for music server selection, performs
 * discovery and/or accepts manual entered servers.
 */
public class ServerBrowser extends SherlockFragmentActivity 
{   
    /**
     * Session shared across the application.
     */
    private static MmsClient sharedSession;
    
    /**
     * Loaded from the app_name string resource in onCreate and written to the startup log next to
     * the version code.
     */
    String appName = "";
    
    /**
     * versionCode of the installed package; stays 0 if the package lookup in onCreate throws.
     */
    int appVersionCode = 0;
    
    /**
     * Value stored under "lastVersion" before this launch, default 0, compared with appVersionCode
     * to choose the logging mode.
     */
    int lastVersionCode = 0;
    
    public boolean initialized = false;
    
    /**
     * Whether automatic connection is allowed; cleared when the instance state is saved.
     */
    protected boolean shouldAutoConnect = true;
    
    /**
     * Determines if the application was launched for the first time 
     */
    protected boolean isFirstLaunch;
    
    /**
     * Extra parameters passed from caller 
     */
    protected Bundle intentExtras;
    
	/**
	 * Carries the server to connect to.
	 */
	public ChangeNotifier connectState = new ChangeNotifier();
	
	/**
	 * Tracks the active connection state of the application.
	 */
	public ChangeNotifier connectionState = new ChangeNotifier();
	
	/**
	 * Tracks the firmware state of the devices.
	 */
	public ChangeNotifier firmwareState = new ChangeNotifier();
	
	/**
	 * Carries the server to remove from the history (triggered from menu options)
	 */
	public ChangeNotifier historyRemoveState = new ChangeNotifier();
	
	/**
	 * Observers for the state trackers.
	 */	
	protected ServerConnectObserver connectObserver = new ServerConnectObserver(this);
	
	/**
	 * Each observer below gets this activity and is attached in onCreate: connectionObserver to
	 * connectionState, firmwareObserver to firmwareState, discoveryToastObserver to
	 * discoveredServers, addResultObserver to addResultState and historyRemoveObserver to
	 * historyRemoveState.
	 */
	protected ServerInfoObserver connectionObserver = new ServerInfoObserver(this);
	
	protected FirmwareUpdateObserver firmwareObserver = new FirmwareUpdateObserver(this);
	
	protected DiscoveryToastObserver discoveryToastObserver = new DiscoveryToastObserver(this);
	
    protected AddResultObserver addResultObserver = new AddResultObserver(this);
    
    protected HistoryRemoveObserver historyRemoveObserver = new HistoryRemoveObserver(this);
                
    /**
     * Handler for deferred posting to the UI thread.
     */
    protected Handler handler = new Handler();
    
    /** 
     * mDNS service type browsed for music servers.
     */    
	protected String serviceType  = "_ac-mcs._tcp.local.";
	
    protected AppUtils appConfig = new AppUtils();
    
	/**
	 * Server entries discovered either by mDNS or manual addition.
	 */
	public ItemStore discoveredServers = new ItemStore();
	
	/**
	 * Previously discovered servers.
	 */
	public ItemStore serverHistory = new ItemStore();
			    
	/**
	 * Notifier watched by addResultObserver once onCreate has registered it.
	 */
	public ChangeNotifier addResultState = new ChangeNotifier();	    
	
    public ChangeNotifier historyState = new ChangeNotifier();

	/**
	 * Controls discovery runnables, only allows one at a time.
	 */
	public Semaphore discoverySemaphore = new Semaphore(1, true);
	
	/**
	 * Controls access to the rescan when it is triggered from menu selections
	 */
	public Semaphore rescanSemaphore = new Semaphore(1, true);
	
	/**
	 * Persistent application preferences.
	 */
	public SharedPreferences preferences;
	
	/**
	 * Last connected server, read from the preferences.
	 */
	public String lastServer;
	
	/** 
	 * Represents the server which has been selected for a connection.
	 */
	public DeviceInfo selectedServer;	
	
    /**
     * Created with this activity and initialized in onCreate before the tabs are added and before
     * the startup thread starts.
     */
    public DiscoveryHelper discoveryHelper;
    	
    //-----------------------------------------
    // Ui Elements 
    //-----------------------------------------
    
    /**
	 * Pager for the discovery tabs.
	 */
 	public ViewPager discoveryPager;
 	
 	/**
 	 * Built on the support fragment manager and given the action bar; addServerTabs notifies it
 	 * after adding both tabs.
 	 */
 	protected ServerTabPagerAdapter pagerAdapter;

 	public ProgressDialog progressDialog;
 	
 	/**
 	 * Shared by all dialog methods; each call replaces it with a fresh builder, so it only ever
 	 * holds the latest dialog's builder.
 	 */
 	protected AlertDialog.Builder dialogBuilder;
 	
 	/**
 	 * Holds the dialog returned by show() in showAddResultDialog; the two fields below do the same
 	 * for their own dialogs.
 	 */
 	public AlertDialog addResultDialog;
 	
 	public AlertDialog firmwareUpdateDialog;
 	
 	public AlertDialog manualAddDialog;
 	
 	public ActionBar actionBar;
 	
 	/**
 	 * Null until onCreateOptionsMenu runs.
 	 */
 	protected Menu optionsMenu;
 	
 	//-----------------------------------------
 	// Discovery and network
 	//-----------------------------------------
	
	public JmDNS jmDnsService;
	
	/**
	 * Created in registerJmDnsListener; releaseResources removes it under the same serviceType and
	 * then sets it to null.
	 */
	protected javax.jmdns.ServiceListener serviceListener;		
					
	protected WifiManager wifiManager;
	
	/**
	 * Not reference counted, so a single release frees it however many acquire calls came first.
	 */
	protected WifiManager.MulticastLock multicastLock;
			
	/**
	 * Fetched once in onCreate and reused by the rescan menu item.
	 */
	protected ConnectivityManager connectivityManager;
	   
    public NetworkInfo wifiNetworkInfo;  
	
	/**
	 * Fixed thread pool for background work.
	 */
	public ExecutorService threadPool;
		    
    /**
     * Main startup thread.
     */
    protected Thread startupThread;
    
    /**
     * Runs shutdownTask; started in onDestroy.
     */
    protected Thread shutdownThread;
			
	/**
	 * Thread which runs a rescan started from the options menu.
	 */
	protected Thread rescanThread;
	
	/**
	 * Logger
	 */
	private final Logger logger = Logger.getLogger(this.getClass().getSimpleName());
	
	/**
	 * Task run on a background thread when the activity is destroyed.
	 */
	private Runnable shutdownTask = new ReleaseResourcesTask(this);
	
	/**
	 * Static wrapper that lets other classes run the private acquireMulticastLock on a given
	 * instance; browser must not be null.
	 */
	public static void requestMulticastLock(ServerBrowser browser)
    {
        browser.acquireMulticastLock();
    }

    /**
     * Static, so the session is shared by every instance and outlives any single activity.
     */
    public static void setSharedSession(MmsClient client)
    {
        ServerBrowser.sharedSession = client;
    }

    /**
     * Wrapper for the private registerJmDnsListener; jmDnsService on that instance must already be
     * set, or the add call throws.
     */
    public static void requestJmDnsListener(ServerBrowser browser)
    {
        browser.registerJmDnsListener();
    }

    /**
     * Exposes the instance logger, named after this class's simple name, to outside helpers.
     */
    public static Logger getLoggerOf(ServerBrowser browser)
    {
        return browser.logger;
    }

	/**
	 * Null until setSharedSession has been called.
	 */
	public static MmsClient getSharedSession()
    {
        return sharedSession;
    }
    //------------------------------
    // METHODS
    //------------------------------
	
    private void acquireMulticastLock()  
    {
        // Android drops incoming multicast packets, which mDNS depends on, unless a multicast lock
        // is held; the manager and lock are kept in fields so releaseResources can free them.
        logger.info("Trying to get wifi service");
        this.wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);           
        logger.info("Trying to create multicast lock");      
        this.multicastLock = this.wifiManager.createMulticastLock("MusicPort");               
        logger.info("Trying to set the reference count");
        // With counting off, release can be called more than once, as releaseResources does,
        // without an under-lock error.
        this.multicastLock.setReferenceCounted(false); 
        logger.info("Trying to lock for multicast");
        this.multicastLock.acquire();
    }
            
    private void registerJmDnsListener()
    {
        // Expects jmDnsService to be set already; the listener is stored in a field so
        // releaseResources can remove it later.
        logger.info("Trying to create jmdns service listener");
        this.serviceListener = new ServiceListener(this);
        logger.info("Created jmdns service listener");
        logger.info("Trying to add jmdns service listener");
        // JmDNS calls back the listener as services of the "_ac-mcs._tcp.local." type appear on
        // the network.
        this.jmDnsService.addServiceListener(this.serviceType, this.serviceListener);
        logger.info("Added jmdns service listener");
    }
	
    /**
     * MainTabset builder method for the host activity
     */
    public void addServerTabs()
    {
        // Adds the tabs in a fixed order, available servers first and history second, so index 0
        // selected in onCreate is the available-servers tab; each listener also gets the pager.
        ActionBar.Tab tab;

        tab = this.actionBar.newTab().setText(this.getString(R.string.avServers))
                .setTabListener(new TabSwitchListener(this, 
                		"avServers", 
                		this.discoveryPager));
        this.actionBar.addTab(tab);  
        
        tab = this.actionBar.newTab().setText(this.getString(R.string.serverHis))
                .setTabListener(new TabSwitchListener(this, 
                		"serverHis", 
                		this.discoveryPager));
        this.actionBar.addTab(tab);
        
        // Runs once both tabs exist, so the adapter is refreshed against the full tab set.
        this.pagerAdapter.notifyDataSetChanged();
    }
    
	public void openConfigPage(DeviceInfo server)
	{
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + server.getLocation() + "/config/Software.aspx")));
	}
	
	/**
	 * Displays a AlertDialog which allows the user to manually enter a music server.
	 */
	public void showManualAddDialog()
	{
		// A fresh builder each time, so settings from a previous dialog do not carry over.
		this.dialogBuilder = new AlertDialog.Builder(this);
		
		this.dialogBuilder.setTitle(R.string.manualAddServerTitle1);
		this.dialogBuilder.setMessage(R.string.manualAddServerMessage);

		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the dialog supplies the container once setView is
		// called.
		View layout = inflater.inflate(R.layout.alert, null);
				
		final EditText responseHostName = (EditText)layout.findViewById(R.id.response);
		final CheckBox options = (CheckBox)layout.findViewById(R.id.options);
		
		LinearLayout option1Group = (LinearLayout)layout.findViewById(R.id.option1Group);
		
		TextView serviceOption1Label = (TextView)layout.findViewById(R.id.option1Label);

		final EditText serviceOption1 = (EditText)layout.findViewById(R.id.option1);
		
		LinearLayout option2Group = (LinearLayout)layout.findViewById(R.id.option2Group);
		
		TextView serviceOption2Label = (TextView)layout.findViewById(R.id.option2Label);

		final EditText serviceOption2 = (EditText)layout.findViewById(R.id.option2);
		
		// ----------------------------------------------------------------
		// Port options, default hidden
		// ----------------------------------------------------------------
		
		options.setText(this.getString(R.string.manualAddAdvOpt));
		
		// The checkbox is set to GONE, so it takes no space, while its text and change listener
		// are still configured below.
		options.setVisibility(View.GONE);
				
		serviceOption1Label.setText(this.getString(R.string.manualAddWebPort));
		
		// Numeric input keeps the keyboard to digits for the port value.
		serviceOption1.setInputType(InputType.TYPE_CLASS_NUMBER);

		// The hint is only a placeholder shown in an empty field and is not a value; an untouched
		// field still reads as empty text.
		serviceOption1.setHint("80");
		
		serviceOption2Label.setText(this.getString(R.string.manualAddCtrlPort));
		
		serviceOption2.setInputType(InputType.TYPE_CLASS_NUMBER);

		// Same placeholder behaviour for the control port field.
		serviceOption2.setHint("5004");
		
		options.setOnCheckedChangeListener(
				new ServiceOptionsListener(this, 
						serviceOption1, 
						serviceOption2, 
						option1Group, 
						option2Group));
					
		// ----------------------------------------------------------------
		// Build the rest of the dialog
		// ----------------------------------------------------------------
					 
		this.dialogBuilder.setView(layout);
		// ManualAddListener gets the host field, the checkbox and both port fields, and reads them
		// when Add is pressed.
		this.dialogBuilder.setPositiveButton(this.getString(R.string.add), 
				new ManualAddListener(this, responseHostName, options, serviceOption1, serviceOption2));
		
		this.dialogBuilder.setNegativeButton(this.getString(R.string.cancel), 
				new ManualAddCancelListener(this));
		
		this.dialogBuilder.setCancelable(true);
			
		// show() builds and displays the dialog in one step, and the returned dialog is kept in
		// manualAddDialog.
		this.manualAddDialog = this.dialogBuilder.show();
	}
	
	/***
	 * Displays a AlertDialog with the result of adding a manually entered server.
	 * 
	 * @param server - the added server
	 */
	public void showAddResultDialog(DeviceInfo server)
	{
		// An empty location shows no dialog. Because the comparison starts from the literal, a
		// null location does not throw here; it simply fails to match and the method goes on.
		if("".equalsIgnoreCase(server.getLocation())) 
				return;
				
	     this.dialogBuilder = new AlertDialog.Builder(this);
	     
	     this.dialogBuilder.setTitle(R.string.manualAddServerTitle2);
	      
	    // Both branches build the same message; the only difference is that a NuVo device also
	    // gets a Connect button handled by AddResultConfirmListener.
	    if(server.isNuVoDevice()) 
	    {	    
	    	this.dialogBuilder.setMessage(new StringBuilder(
	    			 this.getString(R.string.manualAddSucCon1))
	         		 .append(server.getLocation())
	         		 .append(this.getString(R.string.manualAddSucCon2))
	         		 .toString());
	         
	    	this.dialogBuilder.setPositiveButton(
	    			this.getString(R.string.manualAddConnect), 
	    			new AddResultConfirmListener(this, server));
	    }        
	    else 
	    {
	    	this.dialogBuilder.setMessage(new StringBuilder(
	    			this.getString(R.string.manualAddSucCon1))
	          		.append(server.getLocation())
	          		.append(this.getString(R.string.manualAddSucCon2))
	          		.toString());            
	    }
	
	    this.dialogBuilder.setNegativeButton(
	    		this.getString(R.string.cancel), 
	    		new AddResultCancelListener(this));
	    
	    // Cancelable, so the back key closes this dialog without either button listener running.
	    this.dialogBuilder.setCancelable(true);
	    
	    this.addResultDialog = this.dialogBuilder.show();	         
	}
	
	/**
	 * Builder for the primary application thread pool.
	 */
	public void createThreadPool()
	{
	    // At most ten tasks run at once and any further ones queue; threadPool stays null until
	    // this is called, which releaseResources checks.
	    this.threadPool = Executors.newFixedThreadPool(10);
	}
	
	/**
	 * Displays a AlertDialog which prompts the user to update the firmware of a device.
	 * 
	 * @param server the device that needs the update
	 */
	public void showFirmwareUpdateDialog(DeviceInfo server)
	{
		// Same empty-location guard as showAddResultDialog.
		if("".equalsIgnoreCase(server.getLocation())) 
			return;
				
	    this.dialogBuilder = new AlertDialog.Builder(this);
	    
	    this.dialogBuilder.setTitle(R.string.needsFirmwareUpdateTitle);
	    
	    // Pieces are joined with single spaces, for example needsFirmwareUpdate1 + " " + location
	    // + " " + needsFirmwareUpdate2.
	    this.dialogBuilder.setMessage(new StringBuilder(this.getString(R.string.needsFirmwareUpdate1))
	             .append(" ").append(server.getLocation())
	             .append(" ")
	             .append(this.getString(R.string.needsFirmwareUpdate2))
	             .toString());
	    
	    this.dialogBuilder.setPositiveButton(
	    		this.getString(R.string.needsFirmwareUpdateOk), 
	            new FirmwareUpdateConfirmListener(this, server)); 	    
	    
	    this.dialogBuilder.setNegativeButton(
	    		this.getString(R.string.cancel), 
	    		new FirmwareUpdateCancelListener(this));
	    
	    // Not cancelable, so the back key cannot close it; the user has to choose update or
	    // cancel.
	    this.dialogBuilder.setCancelable(false);
	    		 
	    this.firmwareUpdateDialog = this.dialogBuilder.show();	         
	}
	
    /**
     * Cleans up the various application resources.
     */
    public void releaseResources()
    {   
    	// Each resource is null-checked, so this can run after a startup that only partly
    	// finished.
    	if(this.jmDnsService != null)    
		{
			if(this.serviceListener != null)
			 {
			        // The listener is removed before close so JmDNS stops calling back into this
			        // activity.
			        this.jmDnsService.removeServiceListener(this.serviceType, this.serviceListener);
			         this.serviceListener = null;
			 }
			        
			 this.jmDnsService.unregisterAllServices();
			        
			 try 
			 {
				 this.jmDnsService.close();
			 }
			 catch(IOException ex) 
			 {
			     // A failed close is only logged, and the reference is still cleared below.
			     this.logger.error(ex.getMessage(), ex);
			 }
			 
			 this.jmDnsService = null;			
		 }	        
	        
	        // The lock is not reference counted, so this release frees it however many times it
	        // was acquired.
	        if(this.multicastLock != null)
	        {
	        	this.multicastLock.release();
	        }
	        
	        // shutdownNow interrupts running tasks and drops queued ones without waiting for them.
	        if(this.threadPool != null)
	            this.threadPool.shutdownNow();
	        
			 if(this.multicastLock != null)
				 this.multicastLock.release();
    }

    @Override
    public void finish()
    {  
        super.finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
     	this.setContentView(R.layout.server_browser);
     	
     	// ------------------------------------------------------------
     	// Bootstrap logging and attach global uncaught exception handler
     	// ------------------------------------------------------------
     	
     	AppUtils.initLogging(false);
     	
     	// Installed early, so any thread without its own handler, including the startup thread,
     	// reports uncaught errors through CrashHandler.
     	Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // Private preferences file shared by the reads and writes below.
        this.preferences = this.getSharedPreferences("MusicPort", 
                Context.MODE_PRIVATE);
     	
 	    // Empty string when no server has been saved yet.
 	    this.lastServer = this.preferences.getString("lastServer", "");
        
 	    // init version info
 	    
 	   lastVersionCode = this.preferences.getInt("lastVersion", 0);
 	   
 	    this.appName = this.getResources().getString(R.string.app_name);
 	   
 	    try 
 	    {
 	    	// The new version is stored at once, so on the next launch lastVersion equals it
 	    	// unless the app is updated again.
 	    	this.appVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;

 	    	SharedPreferences.Editor editor = this.preferences.edit();
 	    	
	    	editor.putInt("lastVersion", this.appVersionCode);
	    	
	    	// commit writes synchronously on the UI thread before startup continues.
	    	editor.commit();
 	    }
 	    catch(PackageManager.NameNotFoundException ex)
 	    {
 	    	// On failure appVersionCode stays 0 and "lastVersion" is not updated.
 	    	this.logger.error(ex.getMessage(), ex);
 	    }
 	    catch(NumberFormatException ex)
 	    {
 	    	this.logger.error(ex.getMessage(), ex);
 	    }
 	    
 	   // Example: stored 3 and installed 4 gives initLogging(true); on the next launch both are 4,
 	   // so it gives false. A failed lookup leaves 0, which is never greater, so it also gives
 	   // false.
 	   if(this.appVersionCode > this.lastVersionCode)
 	   {
 	       AppUtils.initLogging(true);
 	   }
 	   else
 	   {
 	       AppUtils.initLogging(false);
 	   }
 	    
 	   // Local logger named after the app string; it hides the field of the same name for the rest
 	   // of this method.
 	   Logger logger = Logger.getLogger(
 			   this.getResources().getString(R.string.app_name)); 
 		
  	   logger.setLevel(LogLevel.STARTUP);
		
       logger.info("APP START");
       logger.info(this.appName + " v" + this.appVersionCode);
       
       logger.info(AppUtils.deviceInfo(this));
       
	   // A bundle exists only when the activity is recreated; onSaveInstanceState always stores
	   // false, so recreation turns auto-connect off, and true is used only when the key is
	   // missing.
	   if(savedInstanceState != null)
	   {
		  this.shouldAutoConnect = savedInstanceState.getBoolean("shouldAuto", true);		  
	   }

 	    // -----------------------------------------------------
 	    // Initialize class level managers and listeners
 	    // -----------------------------------------------------
	   	 
	    this.connectivityManager =  (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
	   
	    // Taken here for the startup task; the rescan menu item takes it afresh. Null on a device
	    // without Wi-Fi.
	    this.wifiNetworkInfo = this.connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
	    
	    // -----------------------------------------------------
	    // Build ActionBar with device selection tabs
	    // -----------------------------------------------------
	
	    this.actionBar = this.getSupportActionBar();
	    
		this.actionBar.setTitle(R.string.app_name);

		// The title is set, but showing it is turned off, so the bar displays only the tabs.
		this.actionBar.setDisplayShowTitleEnabled(false);
		
		this.actionBar.setDisplayShowHomeEnabled(false);
					
	    this.pagerAdapter = new ServerTabPagerAdapter(this.getSupportFragmentManager());
	    
	    this.pagerAdapter.setActionBar(this.actionBar);
	    
	    this.discoveryPager = (ViewPager) this.findViewById(R.id.discPager);
	    
	    this.discoveryPager.setAdapter(this.pagerAdapter);
	    
	    // PageChangeListener gets this activity and is notified when the user swipes between
	    // pages.
	    this.discoveryPager.setOnPageChangeListener(new PageChangeListener(this));
	    
	    // ---------------------------------------------------
	 	// Initialize main discovery handler 
	 	// ---------------------------------------------------
	    
		this.discoveryHelper = new DiscoveryHelper(this);
			
		// Initialized before the tabs are added and the startup thread starts.
		this.discoveryHelper.initialize();	
		
		this.intentExtras = this.getIntent().getExtras();
		
		if(this.intentExtras != null)
		{
			// getBoolean gives false when the extras do not contain "isFirst".
			this.isFirstLaunch= this.intentExtras.getBoolean("isFirst");
		}
		else
		{
			this.isFirstLaunch = false;
		}
		
		this.logger.info("isFirst: " + String.valueOf(this.isFirstLaunch));
		
		// Needs actionBar, discoveryPager and pagerAdapter, which are all set above.
		this.addServerTabs();
		
		this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
  	        
        // ---------------------------------------------------
        // Add observers to state flags
        // ---------------------------------------------------

        this.connectState.addObserver(this.connectObserver);
        
        // All observers, including connectObserver on the line before, are attached before the
        // startup thread starts, so changes made from that thread reach them.
        this.connectionState.addObserver(this.connectionObserver);
         
        this.firmwareState.addObserver(this.firmwareObserver);  
                
        this.addResultState.addObserver(this.addResultObserver);
        
 	    this.historyRemoveState.addObserver(this.historyRemoveObserver);
 	    
 	    this.discoveredServers.addObserver(this.discoveryToastObserver);
 	        	    
         // ---------------------------------------------------
         // Start initialization threads
         // ---------------------------------------------------
 	    
          this.startupThread = new Thread(new StartupTask(this, null));
          
          // StartupTask runs on its own thread, not in the thread pool, so onCreate returns
          // without waiting for it.
          this.startupThread.start();	    

         // Index 0 is the available-servers tab added first by addServerTabs.
         this.actionBar.setSelectedNavigationItem(0); 	     
  	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    // Kept for later use; stays null until the framework creates the menu.
	    this.optionsMenu = menu;
	    
	    MenuInflater inflater = this.getSupportMenuInflater();
	    
	    inflater.inflate(R.menu.server_browser, menu);
	    
	    // Returning true makes the inflated menu visible.
	    return true;
	}
	
    /**
     * Starts the shutdown task on a background thread.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The shutdown work runs off the UI thread, and onDestroy returns without waiting for it
        // to finish.
        this.shutdownThread = new Thread(this.shutdownTask);
        
        this.shutdownThread.start();      
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    boolean handled = true;
	    
	    switch(item.getItemId())
	    {
	    	case R.id.add_server:
	    		
	    		this.showManualAddDialog();
	    		
	    		break;
	    		
	    	case R.id.rescan:
	    		
	    		// Read again on each press, so the check reflects the current Wi-Fi state rather
	    		// than the state at startup.
	    		this.wifiNetworkInfo = this.connectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
	    		
	    		// A rescan starts only when a Wi-Fi network exists and is connected; otherwise a
	    		// toast asks for Wi-Fi.
	    		if(this.wifiNetworkInfo != null && this.wifiNetworkInfo.isConnected())
	    		{
	    			Toast.makeText(this, this.getString(R.string.server_discovery_rescan_msg), Toast.LENGTH_SHORT).show();
	    			
	    			// Each press starts a new thread running BasicStartupTask, replacing the
	    			// reference to any earlier rescan thread.
	    			this.rescanThread = new Thread(new BasicStartupTask(this, null));
	    			
	    			this.rescanThread.start();
	    		}
                else
                {
                    Toast.makeText(this, this.getString(R.string.server_discovery_req_wifi_msg), Toast.LENGTH_SHORT).show();  
                }
	    		
	    		break;
	    		
            default:
            	
                // Items not handled here go to the superclass, whose result is returned.
                handled = super.onOptionsItemSelected(item);
                
                break;
	    }
	    
		return handled;
	}
	
	@Override
	public void onResume() 
	{
	    super.onResume();
	    
	    // A non-null AppUtils.model means a client is already set, so the activity starts
	    // NavigationBrowser instead of staying on server selection.
	    if(AppUtils.model != null)
	    {
	    	// this should never get called but if it does correct the stack
	    	
	    	this.logger.warn("Client was not null, activity stack is out of order");
	    	
        	startActivity(new Intent(this, NavigationBrowser.class));     	
	    }	    	    
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
	    super.onSaveInstanceState(outState);
	    // Always false, so a recreated activity does not auto-connect again; onCreate reads this
	    // back under "shouldAuto".
	    outState.putBoolean("shouldAuto", false);
	}
}
