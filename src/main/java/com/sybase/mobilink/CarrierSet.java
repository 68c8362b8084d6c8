package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class CarrierSet {
	public CarrierSet( Database database ) {
	}
}
