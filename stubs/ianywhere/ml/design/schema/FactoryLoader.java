// Stands in for the sync-model design library's FactoryLoader (outside library, not available): the schema factory per DBMS kind.
package ianywhere.ml.design.schema;

import ianywhere.ml.design.jdbc.DatabaseKind;

import java.sql.Connection;
import java.util.EnumMap;
import java.util.Map;

public final class FactoryLoader {
	private static final Map<DatabaseKind, Factory> FACTORIES = new EnumMap<>( DatabaseKind.class );

	private FactoryLoader() {
	}

	public static synchronized Factory load( DatabaseKind kind ) {
		return FACTORIES.computeIfAbsent( kind, Factory::new );
	}

	public static Factory load( Connection conn ) {
		return load( DatabaseKind.kindOf( conn ) );
	}
}
