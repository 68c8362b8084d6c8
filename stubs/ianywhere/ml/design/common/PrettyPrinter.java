// Stands in for the sync-model design library's PrettyPrinter (outside library, not available): indented text lines.
package ianywhere.ml.design.common;

public class PrettyPrinter {
	private final StringBuilder _text = new StringBuilder();
	private final int _indent;

	/** step is the indent of nested levels; the changes printed here have one level. */
	public PrettyPrinter( int indent, int step ) {
		_indent = indent;
	}

	public void println( String line ) {
		_text.append( " ".repeat( _indent ) ).append( line ).append( '\n' );
	}

	@Override
	public String toString() {
		return _text.toString();
	}
}
