// Stands in for the sync-model design library's DeployException (outside library, not available).
package ianywhere.ml.design.generate;

public class DeployException extends Exception {
	private static final long serialVersionUID = 1L;

	public DeployException( String message ) {
		super( message );
	}

	public DeployException( Throwable cause ) {
		super( cause );
	}

	public DeployException( String message, Throwable cause ) {
		super( message, cause );
	}
}
