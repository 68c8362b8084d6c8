package com.sybase.mobilink;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/** The property-based objects of one kind: the distinct property set names LIKE prefix%suffix of a component. */
public abstract class PropertyBasedObjectSet extends DatabaseObjectSet {
	private static final String SQL_SELECT_NAMES =
			"SELECT DISTINCT property_set_name FROM {0} WHERE component_name = ? AND property_set_name LIKE ? ESCAPE '!' ORDER BY 1";

	private Iterator<String> _names;

	protected PropertyBasedObjectSet( Database database ) {
		super( database );
	}

	public Database getDatabase() {
		return _database;
	}

	/** Returns a new, empty object of this set's kind. */
	abstract PropertyBasedObject newObject();

	private static String _escapeLike( String s ) {
		return s.replace( "!", "!!" ).replace( "%", "!%" ).replace( "_", "!_" );
	}

	@Override
	public void open() throws MLException {
		if ( !_database.hasMLTable( Database.ML_PROPERTY ) ) {
			return;
		}
		PropertyBasedObject prototype = newObject();
		String prefix = prototype.getPropertySetNamePrefix();
		String suffix = prototype.getPropertySetNameSuffix();
		ArrayList<String> names = new ArrayList<String>();
		String sql = SQL_SELECT_NAMES.replace( "{0}", _database.getMLTableName( Database.ML_PROPERTY ) );
		try ( PreparedStatement stmt = _database.prepareStatement( sql ) ) {
			stmt.setString( 1, prototype.getComponentName() );
			stmt.setString( 2, _escapeLike( prefix ) + "%" + _escapeLike( suffix ) );
			try ( ResultSet rs = stmt.executeQuery() ) {
				while ( rs.next() ) {
					String setName = rs.getString( 1 );
					if ( setName.length() >= prefix.length() + suffix.length() ) {
						names.add( setName.substring( prefix.length(), setName.length() - suffix.length() ) );
					}
				}
			}
		} catch ( SQLException e ) {
			throw new MLException( e, _database.getMLConnection() );
		}
		_names = names.iterator();
		_isOpened = true;
	}

	@Override
	public void close() throws MLException {
		_names = null;
		_isOpened = false;
	}

	@Override
	public boolean hasNext() throws MLException {
		return _isOpened && _names.hasNext();
	}

	@Override
	public PropertyBasedObject next() throws MLException {
		if ( !_isOpened ) {
			return null;
		}
		PropertyBasedObject object = newObject();
		object.setName( _names.next() );
		object.load();
		return object;
	}
}
