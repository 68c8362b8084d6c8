/*
 * Holds one ml_passthrough_script row filled by PassthroughScriptSet and lazily links it to the
 * downloads that send it to remotes.
 */
package com.sybase.mobilink;

/** A passthrough script of ml_passthrough_script. */
public class PassthroughScript {
	private final Database _database;
	private int _scriptId;
	private String _scriptName;
	private String _flags;
	private String _affectedPublications;
	private String _script;
	private String _description;
	private PassthroughDownloadSet _passthroughDownloads;

	PassthroughScript( Database database ) {
		_database = database;
	}

	void load( SQLQuery query ) throws MLException {
		// Columns are read by position, so they must stay in the order of PassthroughScriptSet's
		// SELECT: id, name, flags, affected publications, script, description.
		_scriptId = query.getInt( 1 );
		_scriptName = query.getString( 2 );
		_flags = query.getString( 3 );
		_affectedPublications = query.getString( 4 );
		_script = query.getString( 5 );
		_description = query.getString( 6 );
	}

	public int getScriptId() {
		return _scriptId;
	}

	public String getScriptName() {
		return _scriptName;
	}

	public String getFlags() {
		return _flags;
	}

	/** Returns the publication names of the comma-separated list, or null when there is none. */
	public String[] getAffectedPublications() {
		if ( _affectedPublications == null || _affectedPublications.trim().isEmpty() ) {
			return null;
		}
		// Each name is trimmed: " a, b ,c" gives {"a", "b", "c"}; an empty entry such as in "a,,b"
		// stays as "".
		String[] names = _affectedPublications.split( "," );
		for ( int i = 0; i < names.length; i++ ) {
			names[ i ] = names[ i ].trim();
		}
		return names;
	}

	public String getScript( boolean trimmed ) {
		return trimmed && _script != null ? _script.trim() : _script;
	}

	public String getDescription() {
		return _description;
	}

	public PassthroughDownloadSet getPassthroughDownloads() {
		// Built on first use and cached, so later calls share one set.
		if ( _passthroughDownloads == null ) {
			_passthroughDownloads = new PassthroughDownloadSet( _database, this );
		}
		return _passthroughDownloads;
	}
}
