// Stands in for the sync-model design library's DiffOp (outside library, not available): one change, printed from a resource text.
package ianywhere.ml.design.common.diff;

import ianywhere.ml.design.common.PrettyPrinter;

import java.util.ResourceBundle;

public class DiffOp {
	private final String _key;
	private final Object[] _args;

	public DiffOp( String key, Object... args ) {
		_key = key;
		_args = args;
	}

	public void toString( PrettyPrinter pp, ResourceBundle resources ) {
		String text = resources.getString( _key );
		for ( int i = 0; i < _args.length; i++ ) {
			text = text.replace( "{" + i + "}", String.valueOf( _args[i] ) );
		}
		pp.println( text );
	}

	@Override
	public String toString() {
		return _key + java.util.Arrays.toString( _args );
	}
}
