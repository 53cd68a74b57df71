package unnamed;

import com.valvolio.client.activities.ServerBrowser;

/**
 * Class to listen for services as advertised by the peers on the local network
 * 
 */
public class ServiceListener implements javax.jmdns.ServiceListener {

    final ServerBrowser browser;
    
    public ServiceListener(ServerBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void serviceAdded(javax.jmdns.ServiceEvent event) {

        this.browser.jmDnsService.requestServiceInfo(event.getType(), event.getName(), 1L);

        String msg = "Added: " + event.getName() + " " ;

        // The info is read right after the request, so it may still be unresolved: null, or with
        // no address yet.
        javax.jmdns.ServiceInfo info = event.getDNS().getServiceInfo(event.getType(), event.getName());

        if (info != null && info.getInetAddresses().length > 0)
            msg += info.getInetAddresses()[0];

        ServerBrowser.getLoggerOf(this.browser).trace(msg);
    }

    @Override
    public void serviceRemoved(javax.jmdns.ServiceEvent event) {

        String msg = "Removed: ";

        msg += event.getInfo().toString();
        ServerBrowser.getLoggerOf(this.browser).trace(msg);
    }

    @Override
    public void serviceResolved(javax.jmdns.ServiceEvent event) {

        String msg = "Service resolved: ";

        msg += event.getInfo().getName();
        msg += " port:" + event.getInfo().getPort();
        msg += " info:" + event.getInfo().getServer();

        DeviceInfo server = new DeviceInfo(event.getInfo().getInetAddresses()[0].toString().replace("/", ""), event.getInfo().getServer().toString()
                .replace(".local.", ""));

        String wspText = event.getInfo().getPropertyString("wsp");
        String cspText = event.getInfo().getPropertyString("csp");

        // An empty value falls back to port 80. equalsIgnoreCase(null) is false, so a missing
        // property still goes to setWebPortFromString.
        if (!"".equalsIgnoreCase(wspText)) {
            // populate port numbers from the received service parameters
            server.setWebPortFromString(wspText);
        } else {
            // Default remote access port
            server.setWebPort(80);
        }

        // The same rule applies here, with a default of 5004.
        if (!"".equalsIgnoreCase(cspText)) {
            // populate control stream port parameter
            server.setPortFromString(cspText);
        } else {
            // Default control stream port
            server.setPort(5004);
        }

        // The fetch runs on the browser's thread pool rather than on this callback's thread.
        this.browser.threadPool.execute(new ServerInfoFetcher(this.browser, server));

        ServerBrowser.getLoggerOf(this.browser).trace(msg);
    }
}
