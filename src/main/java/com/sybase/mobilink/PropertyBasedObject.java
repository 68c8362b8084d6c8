/*
 * Stores an object as rows of the property table, one per property, and mirrors them in a sorted
 * in-memory map. load clears the map and refills it from the rows matching the component and
 * property set name; setProperty changes the map and, when the object was built to store on
 * assignment, writes that one property at once through storeProperty. Subclasses provide the
 * component name and the prefix and suffix around the object's name.
 */
package com.sybase.mobilink;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

/**
 * An object kept as a named property set in ml_property: one row per property, keyed by component,
 * property set name (prefix + object name + suffix) and property name. Booleans are stored as yes/no.
 */
public abstract class PropertyBasedObject {
	private static final String SQL_SELECT =
			"SELECT property_name, property_value FROM {0} WHERE component_name = ? AND property_set_name = ?";
	private static final String SQL_UPDATE =
			"UPDATE {0} SET property_value = ? WHERE component_name = ? AND property_set_name = ? AND property_name = ?";
	private static final String SQL_INSERT =
			"INSERT INTO {0}( property_value, component_name, property_set_name, property_name ) VALUES( ?, ?, ?, ? )";
	private static final String SQL_DELETE =
			"DELETE FROM {0} WHERE component_name = ? AND property_set_name = ? AND property_name = ?";

	protected Database _database;
	private final boolean _storePropertyOnAssignment;
	private final TreeMap<String, String> _properties = new TreeMap<String, String>();
	private String _name;

	protected PropertyBasedObject( Database database, boolean storePropertyOnAssignment ) {
		_database = database;
		_storePropertyOnAssignment = storePropertyOnAssignment;
		setDefaults();
	}

	protected PropertyBasedObject( PropertyBasedObjectSet set ) {
		this( set.getDatabase(), false );
	}

	void setDefaults() {
		_properties.clear();
	}

	public abstract PropertyBasedObject newObjectInstance();

	public abstract String getComponentName();

	public abstract String getPropertySetNamePrefix();

	public abstract String getPropertySetNameSuffix();

	public String getName() {
		return _name;
	}

	public void setName( String name ) {
		_name = name;
	}

	String getPropertySetName() {
		// A null name counts as empty: prefix "Global" with suffix "" and no name gives "Global".
		return getPropertySetNamePrefix() + ( _name == null ? "" : _name ) + getPropertySetNameSuffix();
	}

	public Map<String, String> getProperties() {
		// Returns the live map, so changes made through it are not written to the database by
		// themselves.
		return _properties;
	}

	public String getStringProperty( String key, String defaultValue ) {
		String value = _properties.get( key );
		return value == null ? defaultValue : value;
	}

	public boolean getBooleanProperty( String key, boolean defaultValue ) {
		String value = _properties.get( key );
		// Only "yes", in any case, reads as true; any other stored text reads as false.
		return value == null ? defaultValue : value.equalsIgnoreCase( "yes" );
	}

	public void setProperty( String key, boolean value ) {
		setProperty( key, value ? "yes" : "no" );
	}

	/** Sets (null: removes) a property; when storing on assignment, writes it to ml_property at once. */
	public void setProperty( String key, String value ) {
		if ( value == null ) {
			_properties.remove( key );
		} else {
			_properties.put( key, value );
		}
		if ( _storePropertyOnAssignment ) {
			try {
				storeProperty( key, value );
			} catch ( MLException e ) {
				// setProperty declares no checked exception, so a failed write surfaces as
				// IllegalStateException; the map already holds the new value by then.
				throw new IllegalStateException( e.getMessage(), e );
			}
		}
	}

	private String _sql( String template ) {
		// Fills {0} in a template with the actual name of the ml_property table.
		return template.replace( "{0}", _database.getMLTableName( Database.ML_PROPERTY ) );
	}

	private int _run( String template, String... values ) throws MLException {
		String sql = _sql( template );
		try ( PreparedStatement stmt = _database.prepareStatement( sql ) ) {
			for ( int i = 0; i < values.length; i++ ) {
				stmt.setString( i + 1, values[ i ] );
			}
			return stmt.executeUpdate();
		} catch ( SQLException e ) {
			throw new MLException( e, _database.getMLConnection() );
		}
	}

	void storeProperty( String key, String value ) throws MLException {
		String setName = getPropertySetName();
		if ( value == null ) {
			_run( SQL_DELETE, getComponentName(), setName, key );
		} else if ( _run( SQL_UPDATE, value, getComponentName(), setName, key ) == 0 ) {
			_run( SQL_INSERT, value, getComponentName(), setName, key );
		}
	}

	/** Reads the stored properties of this object's property set over the defaults. */
	void load() throws MLException {
		setDefaults();
		// Without a property table the object keeps its empty defaults instead of failing.
		if ( !_database.hasMLTable( Database.ML_PROPERTY ) ) {
			return;
		}
		try ( PreparedStatement stmt = _database.prepareStatement( _sql( SQL_SELECT ) ) ) {
			stmt.setString( 1, getComponentName() );
			stmt.setString( 2, getPropertySetName() );
			try ( ResultSet rs = stmt.executeQuery() ) {
				while ( rs.next() ) {
					// Rows with a NULL value are skipped, so such a property reads as absent and
					// yields the caller's default.
					if ( rs.getString( 2 ) != null ) {
						_properties.put( rs.getString( 1 ), rs.getString( 2 ) );
					}
				}
			}
		} catch ( SQLException e ) {
			throw new MLException( e, _database.getMLConnection() );
		}
	}
}
