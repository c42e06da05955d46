/*
 * Holds one untyped object reference; the constructor receives an id string.
 */
package com.gmail.fiberopticmc.YoutuberGUI;

class UUIDObj {

	Object stream;

	UUIDObj(String id) {
		this.stream = stream;
	}

}
