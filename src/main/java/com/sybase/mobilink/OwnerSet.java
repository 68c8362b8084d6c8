package com.sybase.mobilink;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The owners of a database's tables. */
public class OwnerSet {
	private final Database _database;

	public OwnerSet( Database database ) {
		_database = database;
	}

	/** The schemas; for product type 7 the current catalog, as Database.buildSelectStatement names tables by name only. */
	public Owner[] getOwners() throws MLException {
		List<Owner> owners = new ArrayList<>();
		if ( _database.getProductType() == 7 ) {
			owners.add( new Owner( _database, _database.getCatalogName() ) );
		} else {
			try ( ResultSet rs = _database.getConnection().getMetaData().getSchemas() ) {
				while ( rs.next() ) {
					owners.add( new Owner( _database, rs.getString( 1 ) ) );
				}
			} catch ( SQLException e ) {
				throw new MLException( e, _database.getMLConnection() );
			}
		}
		return owners.toArray( new Owner[0] );
	}
}
