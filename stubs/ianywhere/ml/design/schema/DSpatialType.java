// Stands in for the sync-model design library's DSpatialType (outside library, not available): a spatial type with its SRID.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.jdbc.JDBCType;

public class DSpatialType extends DType {
	private final Integer _srid;

	DSpatialType( String typeName, Integer srid ) {
		super( typeName, JDBCType.ST_GEOMETRY, 0, 0 );
		_srid = srid;
	}

	/** The spatial reference system id, or null when the DBMS does not say. */
	public Integer getSRID() {
		return _srid;
	}
}
