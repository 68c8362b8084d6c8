/*
 * Holds the database-wide notification settings as the property set "Global" of component "SIS";
 * the factory builds the object with store-on-assignment on and loads it at once, so each later
 * setProperty writes straight to the property table.
 */
package com.sybase.mobilink;

/** The global notification settings of a database: one property set in ml_property. */
public class GlobalNotificationSettings extends PropertyBasedObject {
	private GlobalNotificationSettings( Database database ) {
		super( database, true );
	}

	public static GlobalNotificationSettings createGlobalNotificationSettings( Database database ) throws MLException {
		GlobalNotificationSettings settings = new GlobalNotificationSettings( database );
		settings.load();
		return settings;
	}

	@Override
	public PropertyBasedObject newObjectInstance() {
		return new GlobalNotificationSettings( _database );
	}

	@Override
	public String getComponentName() {
		return "SIS";
	}

	@Override
	public String getPropertySetNamePrefix() {
		return "Global";
	}

	@Override
	public String getPropertySetNameSuffix() {
		return "";
	}
}
