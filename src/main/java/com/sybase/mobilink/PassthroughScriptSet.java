/*
 * Lists passthrough scripts by running one SELECT ordered by script name and turning each row into
 * a PassthroughScript; without an ml_passthrough_script table the set stays unopened, so hasNext
 * gives false and next gives null.
 */
package com.sybase.mobilink;

import com.sybase.sqlanywhere.util.MessageText;

/** The passthrough scripts, ordered by name. */
public class PassthroughScriptSet extends DatabaseObjectSet {
	private static final String SQL_SELECT =
			"SELECT script_id, script_name, flags, affected_pubs, script, description FROM {0} ORDER BY script_name";

	public PassthroughScriptSet( Database database ) {
		super( database );
	}

	public static boolean isApplicable( Database database ) {
		return database.hasMLTable( Database.ML_PASSTHROUGH_SCRIPT );
	}

	@Override
	public void open() throws MLException {
		if ( !isApplicable( _database ) ) {
			return;
		}
		_query.open( MessageText.format( SQL_SELECT, new Object[] { _database.getMLTableName( Database.ML_PASSTHROUGH_SCRIPT ) } ) );
		_isOpened = true;
	}

	@Override
	public void close() throws MLException {
		if ( _isOpened ) {
			_query.close();
		}
		_isOpened = false;
	}

	@Override
	public boolean hasNext() throws MLException {
		return _isOpened && _query.next();
	}

	@Override
	public PassthroughScript next() throws MLException {
		if ( !_isOpened ) {
			return null;
		}
		// next reads the current row without moving the cursor, so each call must follow a true
		// hasNext; two calls in a row build two objects from one row.
		PassthroughScript script = new PassthroughScript( _database );
		script.load( _query );
		return script;
	}
}
