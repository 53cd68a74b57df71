/*
 * Source item with meta fields that reads its id, zone count, zone list and two flags from
 * attributes.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public class Source extends MirageItemMetaBase {
	
	public Source() {
		super();
	}

	public Source(Hashtable attributes) {
		super(attributes);
	}
	
	public String getSid() {
		return (hasAttribute("sId")?getStringAttr("sId"):"");
	}
	
	public int getZoneCount() {
		return (hasAttribute("znCount")?getIntAttr("znCount"):0);
	}
	
	public String getZoneList() {
		return (hasAttribute("znList")?getAttribute("znList"):"");
	}
	
	public boolean isNuVoNetSource() {
		// Only the value 1 makes this true; a missing nnet attribute short-circuits to false.
		return hasAttribute("nnet") && getIntAttr("nnet") == 1 ? true : false;
	}
	
	public boolean isSmartSource() {
		return hasAttribute("smart") && getIntAttr("smart") == 1 ? true : false;
	}
	
}
