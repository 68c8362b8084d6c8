// Stands in for the sync-model design library's DType (outside library, not available): a column type.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.jdbc.JDBCType;

import java.util.Objects;

public class DType {
	public enum ULSupport { SUPPORTED, UNSUPPORTED, NCHAR_TOO_LONG, SPATIAL_SUBSET_SUPPORTED, VARBIT_CONVERTED }

	private final String _typeName;
	private final JDBCType _type;
	private final int _size;
	private final int _scale;

	protected DType( String typeName, JDBCType type, int size, int scale ) {
		_typeName = typeName;
		_type = type;
		_size = size;
		_scale = scale;
	}

	/** The type of the right kind for a type name, JDBC type, size and scale. */
	public static DType create( String typeName, JDBCType type, int size, int scale ) {
		String n = typeName.toLowerCase();
		if ( n.matches( "(st_)?(geometry|point|linestring|polygon|multipoint|multilinestring|multipolygon|geometrycollection)" ) ) {
			return new DSpatialType( n, null );
		}
		if ( type.isString() ) return new DStringType( n, type, size );
		return new DType( n, type, size, scale );
	}

	public String getTypeName() {
		return _typeName;
	}

	public JDBCType getType() {
		return _type;
	}

	public int getSize() {
		return _size;
	}

	public int getScale() {
		return _scale;
	}

	public ULSupport getULSupport() {
		if ( _typeName.contains( "varbit" ) ) return ULSupport.VARBIT_CONVERTED;
		if ( this instanceof DSpatialType ) return ULSupport.SPATIAL_SUBSET_SUPPORTED;
		if ( ( _type == JDBCType.NCHAR || _type == JDBCType.NVARCHAR ) && _size > 32767 ) return ULSupport.NCHAR_TOO_LONG;
		return _type == JDBCType.OTHER || _type == JDBCType.SQLXML ? ULSupport.UNSUPPORTED : ULSupport.SUPPORTED;
	}

	/** The type as written in DDL. */
	public String toSQL() {
		switch ( _type ) {
		case CHAR: case VARCHAR: case NCHAR: case NVARCHAR: case BINARY: case VARBINARY:
			return _size > 0 ? _typeName + "(" + _size + ")" : _typeName;
		case NUMERIC: case DECIMAL:
			return _size > 0 ? _typeName + "(" + _size + "," + _scale + ")" : _typeName;
		default:
			return _typeName;
		}
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof DType && toSQL().equalsIgnoreCase( ( (DType) o ).toSQL() ) && _type == ( (DType) o )._type;
	}

	@Override
	public int hashCode() {
		return Objects.hash( toSQL().toLowerCase(), _type );
	}
}
