/*
 * Input prompt that reads action, value and a protected flag from its attributes; only a protected
 * value of 1 counts as true.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public class InputBox extends ServerMessageBase {
	
	public InputBox(Hashtable attributes) {
		super(attributes);
	}
	
	public String getAction() {
		return getAttribute("action");
	}
	
	public String getValue() {
		return getAttribute("value");
	}
	
	public boolean isProtected() {
		return getIntAttr("protected") == 1 ? true : false;
	}
	
}
