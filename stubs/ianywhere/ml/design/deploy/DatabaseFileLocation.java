// Stands in for the sync-model design library's DatabaseFileLocation (outside library, not available): a remote
// database file that the deploy creates (with the remote engine's tools) and then fills over a connection.
package ianywhere.ml.design.deploy;

import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.generate.DeployException;

import java.sql.Connection;

public interface DatabaseFileLocation extends DeployLocation {
	/** Creates the database file (replacing one there) and returns a connection to it. */
	Connection createDatabase( StatusCallback callback ) throws DeployException;
}
