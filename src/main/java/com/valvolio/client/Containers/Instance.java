/*
 * Item with the numbered meta fields of MirageItemMetaBase, buildable with or without attributes.
 */
package com.valvolio.client.Containers;

import java.util.Hashtable;

public class Instance extends MirageItemMetaBase {

	public Instance() {
		super();
	}
	
	public Instance(Hashtable attributes) {
		super(attributes);
	}
	
}
