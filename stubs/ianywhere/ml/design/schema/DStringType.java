// Stands in for the sync-model design library's DStringType (outside library, not available): a character type with a length.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.jdbc.JDBCType;

public class DStringType extends DType {
	DStringType( String typeName, JDBCType type, int length ) {
		super( typeName, type, length, 0 );
	}

	public String getLength() {
		return String.valueOf( getSize() );
	}
}
