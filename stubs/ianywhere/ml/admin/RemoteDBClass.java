// Stand-in for the remote-task admin library's remote database class (a row of ml_ra_remote_db_class).
package ianywhere.ml.admin;

public class RemoteDBClass {
	public enum RemoteDBType { SA, UL }

	String _name;
	RemoteDBType _type = RemoteDBType.SA;

	public void setName( String name ) {
		_name = name;
	}

	public void setRemoteDBType( RemoteDBType type ) {
		_type = type;
	}

}
