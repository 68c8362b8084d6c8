// Stand-in for the result-set grid library's client interface: runs the SQL a ResultSetTable builds for an edit.
package com.sybase.resultSetTable;

public interface ResultSetTableClient {
	enum Operation { INSERT, UPDATE, DELETE, MULTIPLE_DELETE }

	enum NextAction { COMPLETE, CANCEL, RETRY }

	/** Gives the parameters of a refetch query and receives the row it finds. */
	interface RefetchCallback {
		Object[] getParameters();

		void rowFetched( Object[] values );
	}

	/** Runs sql once per entry of sourceRows (each an Object[] of its parameters); rowModifierAttributes are the model rows. */
	NextAction executeSQL( ResultSetTable rst, Operation opid, String sql, Object[] sourceRows, int[] rowModifierAttributes );

	/** Runs a query for one row; false when no row was found or it failed. */
	boolean executeRefetchSQL( ResultSetTable rst, Operation opid, String sql, RefetchCallback rc );
}
