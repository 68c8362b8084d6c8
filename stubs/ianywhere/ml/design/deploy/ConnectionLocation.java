// Stands in for the sync-model design library's ConnectionLocation (outside library, not available): a live database connection.
package ianywhere.ml.design.deploy;

import java.sql.Connection;
import java.sql.SQLException;

public class ConnectionLocation implements DeployLocation {
	private final Connection _conn;

	public ConnectionLocation( Connection conn ) {
		_conn = conn;
	}

	@Override
	public Connection getLocation() {
		return _conn;
	}

	@Override
	public String toString() {
		try {
			return _conn.getMetaData().getURL();
		} catch ( SQLException e ) {
			return String.valueOf( _conn );
		}
	}
}
