// Stands in for the sync-model design library's DColumnReference (outside library, not available): a column named by its name.
package ianywhere.ml.design.schema;

public class DColumnReference extends DColumnName {
	public DColumnReference( String name ) {
		super( name );
	}

	/** A plain identifier: a letter or underscore, then letters, digits, _ $ # @. */
	public boolean isColumnNameValid() {
		return getName() != null && getName().matches( "[\\p{L}_][\\p{L}\\p{Nd}_$#@]*" );
	}
}
