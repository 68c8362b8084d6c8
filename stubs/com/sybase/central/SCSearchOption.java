// Stand-in for the host console's API: one search option an item offers (name and whether it is set); the
// stand-in console has no search, so nothing reads it back.
package com.sybase.central;

public class SCSearchOption {
	public SCSearchOption( String name, boolean selected ) {
	}
}
