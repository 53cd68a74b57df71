/*
 * Button item whose action and text come from attributes, while DNA is fixed to text and GUID and
 * name are empty, so toString yields an empty string.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public class MirageButton extends MirageItemBase {

	public MirageButton() {
		this(new Hashtable());
	}
	
	public MirageButton(Hashtable attributes) {
		super(attributes);
	}

	public String getAction() {
		return getAttribute("action");
	}
	
	public String getDNA() {
		return "text";
	}
	
	public String getGUID() {
		return "";
	}
	
	public String getName() {
		return "";
	}
	
	public String getText() {
		return getAttribute("text");
	}

}
