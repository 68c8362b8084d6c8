// Stands in for the sync-model design library's DTableReference (outside library, not available): a table named by owner and name.
package ianywhere.ml.design.schema;

public class DTableReference extends DTableName {
	public DTableReference( String owner, String name ) {
		super( owner, name );
	}
}
