/*
 * Holds what is known about one discovered device: description strings, a control port, a web
 * port, two timestamps and a software version. Every string field starts as an empty string and
 * every number as zero. The port getters read zero as unset and return 5004 or 5005, and the port
 * setters that take text store those same defaults when the text is not an integer.
 * isLegacyVersion reads the version string through parseSoftwareVersion and treats a version it
 * cannot read as not legacy.
 */
package unnamed;

public class DeviceInfo
{
    private String friendlyName;
	private String location;
	private int port;
    
	private String ipAddress, 
		deviceType, 
		modelDescription, 
		modelName,
		serialNumber,
		manufacturerUrl,
		softwareVersion,
		modelUrl, 
		model,
		modelNumber,
		vendor,
		uuid,
		upc,
		urlBase;
	
	private long discoveryTime, responseTime;
	
    private int webPort;
    
	/**
	 * All sixteen string fields start as "", so the getters and isNuVoDevice see no nulls unless a
	 * setter stores one.
	 */
	public DeviceInfo()
	{
		this.port = 0;
        this.friendlyName = "";
		this.ipAddress = "";
		this.deviceType = "";
		this.location = "";
		this.modelDescription = "";
		this.modelName = "";
		this.serialNumber = "";
        this.manufacturerUrl = "";
        this.softwareVersion = "";
		this.modelUrl = "";
		this.model = "";
		this.modelNumber = "";
		
		this.discoveryTime = 0;
		this.responseTime = 0;
		this.vendor = "";
		this.uuid = "";
		this.upc = "";
		this.urlBase = "";
        this.webPort = 0;
	}
	
	public DeviceInfo(String location)
	{
		this(location, "");
	}
	
	/**
	 * this() runs first, so every default is set before location and ipAddress overwrite theirs;
	 * the one-argument form passes "" as the address.
	 */
	public DeviceInfo(String location, String ipAddress)
	{
		this();
		
		this.location = location;
		this.ipAddress = ipAddress;
	}
    
    /**
     * Reads "major.minor" from the version text before the first space. For example, "3.2 build 7"
     * gives 3 + 2 / 10 = 3.2, and "2.10" gives 2 + 10 / 100 = 2.1. A version with no dot throws
     * ArrayIndexOutOfBoundsException. A non-numeric part, including the default "", throws
     * NumberFormatException.
     */
    private float parseSoftwareVersion() {
        // Remove everything after the space.
        String strippedSoftwareVersion = this.getSoftwareVersion().split(" ")[0];

        // split takes a regular expression, so the dot is escaped; an unescaped "." would match
        // every character and leave no parts.
        String[] versionParts = strippedSoftwareVersion.split("\\.");

        Float majorVersion = Float.valueOf(versionParts[0]);
        Float minorVersion = Float.valueOf(versionParts[1]);

        // Dividing by 10 to the number of digits keeps leading zeros, so "2.05" gives 2 + 5 / 100
        // = 2.05.
        return minorVersion / (float) Math.pow(10, versionParts[1].length()) + majorVersion;
    }
	
	public int getPort()
	{
		// Zero means no port was set; a negative value is returned as stored.
		return port == 0 ? 5004 : port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}	
	
	public void setDiscoveryTime(long discoveryTime)
	{
		this.discoveryTime = discoveryTime;
	}
	
	public void setPortFromString(String port)
	{
		// Integer.parseInt also throws NumberFormatException for null, so null or text like "80a"
		// stores 5004.
		try {
			this.setPort(Integer.parseInt(port));
		}
		catch(NumberFormatException e) {
			this.setPort(5004);
		}
	}
	
	public String getFriendlyName() {
		return friendlyName;
	}
	
    public void setWebPort(int value)
    {
        this.webPort = value;
    }
    
	public void setResponseTime(long responseTime)
	{
		this.responseTime = responseTime;
	}
	
	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getModelDescription() {
		return modelDescription;
	}

	public void setModelDescription(String modelDescription) {
		this.modelDescription = modelDescription;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getManufacturerUrl() {
		return manufacturerUrl;
	}

	public void setManufacturerUrl(String manufactureUrl) {
		this.manufacturerUrl = manufactureUrl;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getModelUrl() {
		return modelUrl;
	}

	public void setModelUrl(String modelUrl) {
		this.modelUrl = modelUrl;
	}
	
	public String getVendor()
	{
		return vendor;
	}
	
	public void setVendor(String value)
	{
		this.vendor = value;
	}

	public String getModel()
	{
		return model;
	}
	
	public void setModel(String value) 
	{
		this.model = value;
	}
	
	public String getModelNumber()
	{
		return modelNumber;
	}
	
	public void setModelNumber(String value)
	{
		this.modelNumber = value;
	}
	
	public long getDiscoveryTime()
	{
		return this.discoveryTime;
	}
	
	public void setUuid(String value) {
		// Removes every "uuid:" in the value, so "uuid:ab12" becomes "ab12"; the value must not be
		// null.
		this.uuid = value.replace("uuid:", "");
	} 
	
	public long getResponseTime()
	{
		return this.responseTime;
	}
	
	public void setUpc(String value)
	{
		this.upc = value;
	}
	
	public String getUuid() {
		return uuid != null ? uuid : "";
	}
	
	public void setUrlBase(String value)
	{
		this.urlBase = value;
	}
	
	public String getUpc()
	{
		// A null stored by setUpc reads back as "".
		return upc != null ? upc : "";
	}

    public void setWebPortFromString(String port)
    {
        // As with the control port, null or non-numeric text stores 5005.
        try {
            this.setWebPort(Integer.parseInt(port));
        }
        catch(NumberFormatException e) {
            this.setWebPort(5005);
        }
    }
	
	public String getUrlBase()
	{
		return this.urlBase;
	}
	
    public int getWebPort()
    {
        return this.webPort == 0 ? 5005 : this.webPort;
    }

    public boolean isNuVoDevice() {
        // The vendor match is case-sensitive, but the model is upper-cased first, so a model
        // "mcs-8" matches while a vendor "nuvo" does not.
        return this.getVendor().contains("NuVo") ||
                this.getModel().toUpperCase().contains("MCS");
    }

    /**
     * Written as a negated comparison, so any value below 3.0, and also NaN, counts as legacy. For
     * example, "2.9" is legacy and "3.0" is not. A version that cannot be read is not legacy.
     */
    public boolean isLegacyVersion() {
        // Legacy devices have a lower version number than 3.0
        try {
            return ! (this.parseSoftwareVersion() >= 3.0);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
