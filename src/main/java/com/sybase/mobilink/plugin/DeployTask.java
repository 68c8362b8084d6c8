package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Database;
import com.sybase.mobilink.MLException;
import com.sybase.mobilink.User;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseTask;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.common.StatusReport;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeployLocation;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLEventID;
import ianywhere.ml.design.event.MLScript;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.generate.DeployException;
import ianywhere.ml.design.generate.report.MessageReport;
import ianywhere.ml.design.generate.report.ProgressReport;
import ianywhere.ml.design.schema.DTableReference;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DeployTask extends SQLAnyBaseTask<Boolean, DeployException> {

    @SuppressWarnings("serial")
    private class DeployTaskCancelledException extends RuntimeException {
    }

    private boolean _cancel;

    /**
     * The DeploySettings that describes how the sync model will be deployed.
     */
    private final DeploySettings _ds;

    /**
     * The DatabaseSyncModel to be deployed.
     */
    private final DatabaseSyncModel _dsm;

    /**
     * The Database containing the synchronization objects.
     */
    private final Database _cdb;

    /**
     * The revert flag passed to each deploy item.
     */
    private final boolean _revert;

    /**
     * A StatusCallback to notify with any messages generated during
     * deployment. Note that messages will also be written to this Task itself.
     */
    private final StatusCallback _callback;

    public DeployTask(DeploySettings ds, DatabaseSyncModel dsm, Database cdb, boolean revert) {
        this(ds, dsm, cdb, null, revert);
    }

    public DeployTask(DeploySettings ds, DatabaseSyncModel dsm, Database cdb, StatusCallback callback, boolean revert) {
        super(Support.getString("DEPLOY_TASK_SENE_GENERATING")); //$NON-NLS-1$

        _ds = ds;
        _dsm = dsm;
        _cdb = cdb;
        _callback = callback;
        _revert = revert;
        _cancel = false;
    }

    @Override
    public void cancel() {
        super.cancel();
        _cancel = true;
    }

    protected void execute() {
        StatusCallback cb = new StatusCallback() {
            public void reportStatus(StatusReport report, Object task) {
                if (_callback != null) {
                    _callback.reportStatus(report, task);
                }

                if (_cancel) {
                    //
                    // Interrupt the deployment.  The canceled exception
                    // is thrown before the next message or progress
                    // report is handled.
                    //

                    throw new DeployTaskCancelledException();
                }

                if (report instanceof MessageReport) {
                    MessageReport messageReport = (MessageReport) report;
                    addMessage(messageReport.getMessage());
                } else if ((Object) report instanceof ProgressReport) {
                    ProgressReport progress = (ProgressReport) (Object) report;

                    addMessage(progress.getMessage());
                    setStatus(progress.getMessage());
                    setProgress(progress.getPercent());
                }
            }
        };

        //
        // Don't run the deploy work if there are errors in the event scripts.
        // The list of events with errors is used for a readable error message.
        //

        SyncModelBO.listEventScriptsHavingErrors(_dsm);

        if (!_dsm.isValidEventScripts()) {
            String listOfEventsWithErrors = SyncModelBO.listEventScriptsHavingErrors(_dsm);

            StringBuilder buf = new StringBuilder();
            buf.append(Support.getString("DEPLOY_TASK_SENC_SCRIPT_ERRORS")); //$NON-NLS-1$
            buf.append("\n"); //$NON-NLS-1$
            buf.append(listOfEventsWithErrors);
            addMessage(buf.toString());

            DeployException cause = new DeployException(Support.getString("DEPLOY_TASK_ERRM_SCRIPT_ERRORS")); //$NON-NLS-1$
            storeError(new DeployException(buf.toString(), cause), Support.getString("SYNCMODEL_ERRM_DEPLOYMENT_FAILED")); //$NON-NLS-1$
            return;
        }

        setStatus(Support.getString("DEPLOY_TASK_SENE_PRE_DEPLOY")); //$NON-NLS-1$

        int totalToDeploy = 0;

        for (DeployItem item : DeployItem.values()) {
            if (_ds.isDeployEnabled(item)) {
                totalToDeploy++;
            }
        }

        //
        // do the important work...deploy!
        //

        _ds.setDeployTime(new Date());

        int deployed = 0;

        for (DeployItem item : DeployItem.values()) {
            if (_ds.isDeployEnabled(item)) {
                DeployLocation location = _ds.getDeployLocation(item);

                if (location != null) {
                    try {
                        String msgTxt = MessageText.format(Support.getString("DEPLOY_TASK_SUBT_DEPLOYING_TO"), //$NON-NLS-1$
                                new Object[] { location.toString() });
                        addMessage(msgTxt);
                        setStatus(msgTxt);

                        // Deploy the item to its location.
                        item.deploy(location, _ds, _dsm,
                                cb, _revert);

                        extraDeploy(item);

                        deployed++;

                        setProgress((double) deployed / (double) totalToDeploy);

                        msgTxt = MessageText.format(Support.getString("DEPLOY_TASK_SUBT_DONE_DEPLOYING_TO"), //$NON-NLS-1$
                                new Object[] { location.toString() });
                        addMessage(msgTxt);
                    } catch (DeployTaskCancelledException e) {
                        // canceled.
                        return;
                    } catch (Exception ex) {
                        DeployException ce = null;

                        if (ex instanceof DeployException) {
                            ce = (DeployException) ex;
                        } else {
                            ce = new DeployException(ex);
                        }

                        storeError(ce, Support.getString("SYNCMODEL_ERRM_DEPLOYMENT_FAILED")); //$NON-NLS-1$
                        return;
                    }
                } else {
                    throw new NullPointerException("Deploy location is null for DeployItem '" + item.toString() + "'."); //$NON-NLS-1$
                }
            }
        }

        storeResult(true);
    }

    /**
     * Find if the specified event resulted in script generation that has
     * errors.
     * 
     * @param errors
     *                A list of strings describing the events that have errors.
     * @param ev
     *                The MLEvent to check for errors.
     */
    private void _recordErrorIfPresent(ArrayList<String> errors, MLEvent ev) {
        MLScript script = ev.getUserScript();
        if (script == null) {
            script = ev.getGeneratedScript();
        }

        if (script == null) {
            return; // no script at all.
        }

        if (!script.hasError()) {
            return; // no error found.
        }

        MLEventID eventID = ev.getEventID();
        DTableReference table = null;

        if (ev instanceof MLTableEvent) {
            table = ((MLTableEvent) ev).getTable();
        }

        StringBuilder line = new StringBuilder(64);

        if (table != null) {
            line.append(SQLAnyUtils.buildNameWithOwner(table.getTableName(), table.getOwnerName()));
            line.append(": "); //$NON-NLS-1$
        }

        line.append(eventID.getEventName());
        errors.add(line.toString());
    }

    /**
     * Do any other work required to deploy the specified deploy item.
     * 
     * @param item
     *                The DeployItem that was just deployed.
     * 
     * @throws MLException
     */
    private void extraDeploy(DeployItem item) throws MLException {
        if (item == DeployItem.CONSOLIDATED_CONNECTION) {
            //
            // this is assumed to be a consolidated database-centric
            // deployment. if the user has specified a MobiLink user to
            // create, then that user should be created for them
            //

            if (_ds.isAutoRegisterMobiLinkUser()) {
                //
                // create the specified MobiLink user before continuing
                //

                User user = new User(_cdb);
                user.setName(_ds.getMobiLinkUser());
                user.beginModify(); // an existing user's row is found by this name
                user.setPassword(_ds.getMobiLinkPassword());

                StringBuilder getUserQuery = new StringBuilder(128);
                getUserQuery.append("SELECT count(*) "); //$NON-NLS-1$
                getUserQuery.append("from "); //$NON-NLS-1$
                getUserQuery.append(user.getDatabase().getMLTableName("ml_user")); //$NON-NLS-1$
                getUserQuery.append(" WHERE name = '");//$NON-NLS-1$
                // escape quotes so the name stays a single string literal
                String userName = user.getName();
                getUserQuery.append(userName == null ? null : userName.replace("'", "''")); //$NON-NLS-1$ //$NON-NLS-2$
                getUserQuery.append("'"); //$NON-NLS-1$

                ResultSet foundUser = _cdb.getMLConnection().executeQuery(getUserQuery.toString(), null);

                try {
                    foundUser.next();

                    int cnt = foundUser.getInt(1);

                    if (cnt > 0) {
                        user.doModify();
                        addMessage(MessageText.format(Support.getString("DEPLOY_TASK_SUBT_UPDATED_USER"), //$NON-NLS-1$
                                new Object[] { user.getName() }));
                    } else {
                        user.create();
                        addMessage(MessageText.format(Support.getString("DEPLOY_TASK_SUBT_ADDED_USER"), //$NON-NLS-1$
                                new Object[] { user.getName() }));
                    }
                } catch (MLException e) {
                    throw e;
                } catch (SQLException e) {
                    throw new MLException(e);
                } finally {
                    try {
                        foundUser.close();
                    } catch (SQLException e) {
                        // ignore errors while closing the result set
                    }
                }
            }
        }
    }

}
