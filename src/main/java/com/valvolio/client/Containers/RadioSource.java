/*
 * Radio source item whose attributes arrive as a Hashtable kept by MirageItemBase.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public class RadioSource extends MirageItemBase {

	public RadioSource(Hashtable attributes) {
		super(attributes);
	}
	
}
