// Stands in for the sync-model design library's ASAFactory (outside library, not available): the SA-kind schema factory.
package ianywhere.ml.design.schema.asa;

import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.schema.Factory;
import ianywhere.ml.design.schema.FactoryLoader;

public final class ASAFactory {
	private ASAFactory() {
	}

	public static Factory getInstance() {
		return FactoryLoader.load( DatabaseKind.SA );
	}
}
