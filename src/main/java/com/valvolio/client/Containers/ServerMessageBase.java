/*
 * Message item reading caption, message and timeout from attributes; name and DNA are fixed empty,
 * so toString is empty and a missing timeout reads 0.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public class ServerMessageBase extends MirageItemBase {

	public ServerMessageBase(Hashtable attributes) {
		super(attributes);
	}

	public String getCaption() {
		return getAttribute("caption");
	}
	
	public String getDNA() {
		return "";
	}

	public String getMessage() {
		return getAttribute("message");
	}
	
	public String getName() {
		return "";
	}
	
	public int getTimeout() {
		return getIntAttr("timeout");
	}
	
}
