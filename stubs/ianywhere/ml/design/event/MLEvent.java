// Stands in for the sync-model design library's MLEvent (outside library, not available): an event with its
// generated script and the user's own script, which takes precedence.
package ianywhere.ml.design.event;

import java.util.Objects;

public class MLEvent {
	private final MLEventID _id;
	private MLScript _user;
	private MLScript _generated;

	public MLEvent( MLEventID id ) {
		_id = id;
	}

	public MLEventID getEventID() {
		return _id;
	}

	public MLScript getUserScript() {
		return _user;
	}

	/** Sets the user's own script; null or blank removes it. */
	public void setUserScript( String text ) {
		_user = text == null || text.isBlank() ? null : new MLScript( text );
	}

	public MLScript getGeneratedScript() {
		return _generated;
	}

	public void setGeneratedScript( MLScript script ) {
		_generated = script;
	}

	/** The script deployed: the user's, else the generated one. */
	public MLScript getScript() {
		return _user != null ? _user : _generated;
	}

	@Override
	public boolean equals( Object o ) {
		return o != null && o.getClass() == getClass() && _id == ( (MLEvent) o )._id && Objects.equals( _user, ( (MLEvent) o )._user )
				&& Objects.equals( _generated, ( (MLEvent) o )._generated );
	}

	@Override
	public int hashCode() {
		return _id.hashCode();
	}
}
