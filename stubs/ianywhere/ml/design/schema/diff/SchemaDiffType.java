// Stands in for the sync-model design library's SchemaDiffType (outside library, not available): the kinds of schema
// change and their texts.
package ianywhere.ml.design.schema.diff;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public enum SchemaDiffType {
	TABLE_ADDED( "Table {0} added" ), TABLE_REMOVED( "Table {0} removed" ), COLUMN_ADDED( "Column {0}.{1} added" ),
	COLUMN_REMOVED( "Column {0}.{1} removed" ), COLUMN_MOVED( "Column {0}.{1} moved from position {2} to {3}" ),
	COLUMN_TYPE_CHANGED( "Column {0}.{1} changed type from {2} to {3}" ),
	COLUMN_KEY_CHANGED( "Column {0}.{1} primary key changed from {2} to {3}" ),
	COLUMN_NULLABLE_CHANGED( "Column {0}.{1} nullable changed from {2} to {3}" ),
	COLUMN_DEFAULT_CHANGED( "Column {0}.{1} default changed from {2} to {3}" );

	private final String _text;

	SchemaDiffType( String text ) {
		_text = text;
	}

	private static final ResourceBundle RESOURCES = new ListResourceBundle() {
		@Override
		protected Object[][] getContents() {
			Object[][] c = new Object[values().length][];
			for ( SchemaDiffType t : values() ) c[t.ordinal()] = new Object[] { t.name(), t._text };
			return c;
		}
	};

	/** The texts of the changes, by type name; {n} are the change's arguments. */
	public static ResourceBundle getResources() {
		return RESOURCES;
	}
}
