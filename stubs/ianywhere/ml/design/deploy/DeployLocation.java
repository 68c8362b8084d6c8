// Stands in for the sync-model design library's DeployLocation (outside library, not available): where a deploy item goes.
package ianywhere.ml.design.deploy;

public interface DeployLocation {
	/** The file or connection. */
	Object getLocation();
}
