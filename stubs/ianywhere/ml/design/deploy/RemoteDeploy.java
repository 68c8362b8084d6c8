// Stands in for the sync-model design library's RemoteDeploy (outside library, not available): whether the remote schema is deployed.
package ianywhere.ml.design.deploy;

public class RemoteDeploy {
	private DeploySettings.SchemaDeployType _schemaDeploy = DeploySettings.SchemaDeployType.DEPLOY_SCHEMA_AND_OVERWRITE;

	public boolean isDeploySchema() {
		return _schemaDeploy != DeploySettings.SchemaDeployType.NO_SCHEMA_DEPLOY;
	}

	public DeploySettings.SchemaDeployType getSchemaDeploy() {
		return _schemaDeploy;
	}

	public void setSchemaDeploy( DeploySettings.SchemaDeployType schemaDeploy ) {
		_schemaDeploy = schemaDeploy;
	}
}
