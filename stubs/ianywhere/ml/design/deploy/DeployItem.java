// Stands in for the sync-model design library's DeployItem (outside library, not available): the things a deploy
// produces, deployed in declaration order.
package ianywhere.ml.design.deploy;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.generate.DeployException;
import ianywhere.ml.design.generate.FileGenerator;

public enum DeployItem {
	CONSOLIDATED_FILE, CONSOLIDATED_DEPLOY_SCRIPT, CONSOLIDATED_CONNECTION, SA_REMOTE_DATABASE_FILE, SA_REMOTE_FILE,
	SA_REMOTE_DEPLOY_SCRIPT, SA_REMOTE_CONNECTION, UL_REMOTE_DATABASE_FILE, UL_REMOTE_FILE, UL_REMOTE_DEPLOY_SCRIPT,
	UL_REMOTE_CONNECTION, MOBILINK_SERVER_SCRIPT, DBMLSYNC_SCRIPT, ULSYNC_SCRIPT, SIS_LISTENER_OPTION_FILE, SIS_LISTENER_SCRIPT;

	/** Deploys this item of the model to the location; revert is not supported and must be false. */
	public void deploy( DeployLocation location, DeploySettings settings, DatabaseSyncModel model, StatusCallback callback,
			boolean revert ) throws DeployException {
		if ( revert ) throw new DeployException( "Reverting a deployment is not supported." );
		FileGenerator.deploy( this, location, settings, model, callback );
	}
}
