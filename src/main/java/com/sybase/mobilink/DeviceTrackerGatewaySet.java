package com.sybase.mobilink;

/** Placeholder set of a database: only constructed so far (no caller reads it). */
public class DeviceTrackerGatewaySet {
	public DeviceTrackerGatewaySet( Database database ) {
	}
}
