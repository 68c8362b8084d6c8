// Stand-in for the result-set grid library's client for the vendor's own database server: the generic client,
// which also keeps the grid's selected row in view after an edit.
package com.sybase.resultSetTable;

import java.awt.Window;
import java.sql.Connection;

public class SAResultSetTableClient extends GenericResultSetTableClient {
	private ResultSetTable _rst;

	public SAResultSetTableClient( Connection connection, Window owner ) {
		super( connection, owner );
	}

	public NextAction executeSQL( ResultSetTable rst, Operation opid, String sql, Object[] sourceRows, int[] rowModifierAttributes ) {
		_rst = rst;
		return super.executeSQL( rst, opid, sql, sourceRows, rowModifierAttributes );
	}

	public void _updateViewerSelection() {
		if ( _rst != null && _rst.getSelectedRow() >= 0 ) {
			_rst.scrollRectToVisible( _rst.getCellRect( _rst.getSelectedRow(), 0, true ) );
		}
	}
}
