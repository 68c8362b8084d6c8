// Stands in for the sync-model design library's MLScript (outside library, not available): a script text and its errors.
package ianywhere.ml.design.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MLScript {
	private final String _text;
	private final List<String> _errors = new ArrayList<>();

	public MLScript( String text ) {
		_text = text;
	}

	/** A script that could not be made, with the reason. */
	public static MLScript error( String message ) {
		MLScript s = new MLScript( null );
		s._errors.add( message );
		return s;
	}

	public String getText() {
		return _text;
	}

	public List<String> getErrors() {
		return _errors;
	}

	public boolean hasError() {
		return !_errors.isEmpty();
	}

	@Override
	public boolean equals( Object o ) {
		return o instanceof MLScript && Objects.equals( _text, ( (MLScript) o )._text ) && _errors.equals( ( (MLScript) o )._errors );
	}

	@Override
	public int hashCode() {
		return Objects.hash( _text, _errors );
	}
}
