package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

//Socket Connection information container
public class SocketConnection
{
	/**
	 * Applies only to connecting. No read timeout is set on the socket.
	 */
	public int timeoutMillis = 5000;
	public Socket socket = new Socket();
	
	private final Logger log = Logger.getLogger(this.getClass().getSimpleName());
	
	/**
	 * Volatile: ServerConnectThread polls it from another thread until connect() sets it.
	 */
	public volatile boolean connected;
	public String host;
	public int port;
	public long openedAt, lastActivity;
	public SocketAddress address;
	
	public ChangeNotifier responseBuffer;
	
	// Socket File Descriptors
	public OutputStreamWriter outputWriter;
	public BufferedWriter bufferedWriter;
	public PrintWriter printWriter;
	
	public InputStreamReader inputReader;
	public BufferedReader bufferedReader;
	
	public int errorCode;
	
	/**
	 * Leaves host and address unset. They must be assigned before connect is called.
	 */
	public SocketConnection()
	{
		connected = false;		
		responseBuffer = new ChangeNotifier();
	}
	
	public SocketConnection(String host, int port) 
	{
		this.host = host;
		this.port = port;
		this.connected = false;
		// The host is resolved here. If resolution fails, the address stays unresolved, and
		// connect later records errorCode 1.
		this.address = new InetSocketAddress(this.host, this.port);
		this.responseBuffer = new ChangeNotifier();
	}
	
	/**
	 * errorCode is 0 on success, 1 for an unknown host, 2 for a timeout and 3 for other IO errors.
	 * SocketTimeoutException is caught before IOException because it is a subclass of it. Returns
	 * whether the socket and its streams are ready.
	 */
	public boolean connect() 
	{
		try {
			this.log.debug("Opening socket to " + this.host + ":" + this.port);
			
			this.openedAt = System.currentTimeMillis();
			this.lastActivity = System.currentTimeMillis();
			
        	this.socket = new Socket();
        	this.socket.connect(this.address, this.timeoutMillis);
			
			// Create and open socket writer
			this.outputWriter = new OutputStreamWriter(socket.getOutputStream());
			this.bufferedWriter = new BufferedWriter(this.outputWriter);
			// Auto-flush is on, so println pushes data out immediately, but print alone does not.
			this.printWriter = new PrintWriter(this.bufferedWriter, true);
			
			// Create and open socket reader
			this.inputReader = new InputStreamReader(socket.getInputStream());
			this.bufferedReader = new BufferedReader(this.inputReader);
																		
			this.connected = true;
			this.errorCode = 0; // no error
		}
		catch(UnknownHostException e) {
			this.connected = false;
			this.errorCode = 1; // Unknown host
			this.log.error(e.getMessage(), e);
		}
        catch(SocketTimeoutException e) {
        	this.connected = false;
        	this.errorCode = 2; // Timeout Exception
			this.log.error(e.getMessage(), e);
        }
		catch(IOException e) {
			this.connected = false;
			this.errorCode = 3; // IO Exception
			this.log.error(e.getMessage(), e);
		}
		
		return this.connected;
	}
	
	/**
	 * Called before any successful connect, the writers are null. The NullPointerException is
	 * logged, and connected is still cleared.
	 */
	public void disconnect() 
	{		
		try {
			this.log.debug("Closing socket");
			printWriter.close();
			bufferedWriter.close();
			outputWriter.close();
			
			bufferedReader.close();
			inputReader.close();
			socket.close();
			
			this.log.debug("Socket closed");
		}
		catch(NullPointerException e) {
			this.log.error(e.getMessage(), e);
		}
		catch(IOException e) {
			this.log.error(e.getMessage(), e);			
		}
		
		connected = false;
	}
	
	public boolean isConnected() {
		return connected;
	}
}
