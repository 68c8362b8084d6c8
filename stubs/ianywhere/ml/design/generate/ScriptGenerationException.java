// Stands in for the sync-model design library's ScriptGenerationException (outside library, not available).
package ianywhere.ml.design.generate;

public class ScriptGenerationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ScriptGenerationException( String message ) {
		super( message );
	}
}
