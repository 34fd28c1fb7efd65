package com.brimelin.lib.network.core;

/**
 * This is a fake R class.
 */
public final class R {

	private R() {
		// Do not initialise R. Static references only are allowed
	}

}
