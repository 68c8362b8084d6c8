/*
 * Supplies display text for the MobiLink plug-in as a Java resource bundle, with each message
 * looked up by a constant string key. The class has one table of key/value rows and one override.
 * `getContents` hands that table to the `ListResourceBundle` base class. The base class builds its
 * key-to-text map from the rows the first time a key is requested, and all later `getString` or
 * `getObject` calls and key listings are answered from that map. Adding a message takes one new
 * two-element row, and the row's key is the only name callers use to find its text.
 */
package com.sybase.mobilink.plugin.lang;

import java.util.ListResourceBundle;

/**
 * Every message is reached by key through the inherited `ResourceBundle` methods, because this
 * class adds no lookup code of its own. When a key has no row here, `ResourceBundle` looks it up
 * in the parent bundle, if one is set. If no bundle has the key, it throws
 * `MissingResourceException`.
 */
public class MLResourceBundle2 extends ListResourceBundle {
    static final Object[][] contents = {
        /* 0 */{"COLMAP_TASK_ERRM_OUT_OF_MEM",
            "JVM memory nearly exhausted while determining proposed column mappings,"
                    + " so only mappings between identically named columns will"
                    + " be generated." },

        /* 1 */{"MLSYSTEMCHECK_TASK_SENE_CHECKING",
            "Checking for MobiLink system setup. . ." },
        /* 2 */{"MLSYSTEMCHECK_TASK_ERRM_CORRUPT",
            "Detected an unknown or modified version of the MobiLink system setup"
                    + " under owner '{0}'." },
        /* 3 */{"MLSYSTEMCHECK_TASK_ERRM_CANNOT_DETECT",
            "Unable to check the MobiLink system setup." },
        /* 4 */{"MLSYSTEMCHECK_TASK_ERRM_CLOSEST_DIFF",
            "Differences from the closest known version ({0}):" },
        /* 5 */{"MLSYSTEMCHECK_TASK_ERRM_MISSING_DIFF",
            "Differences from having no MobiLink system setup:" },
        /* 6 */{"MLSYSTEMCHECK_TASK_ERRM_INSTALL_NOT_FOUND",
            "Cannot check MobiLink system setup because the SQL Anywhere installation directory could not be located. The '{0}' environment variable has not been set correctly." },
        /* 7 */{"MLSYSTEMCHECK_TASK_ERRM_MISSING_SCRIPT",
            "Cannot install or update MobiLink system setup because unable to open script file." },
        /* 8 */{"MLSYSTEMCHECK_TASK_SENT_INSTALLED",
            "MobiLink system setup version '{0}' is installed under owner '{1}'." },
        /* 9 */{"MLSYSTEMCHECK_TASK_WINT_CHECKING",
            "Checking for MobiLink System Setup" },
        /* 10 */{"MLSYSTEMINSTALL_QUES_ML_SUPPORT_INSTALL",
            "The connected database does not have version '{0}' of the MobiLink system setup installed under the owner '{1}'. Do you want to install it now?" },
        /* 11 */{"MLSYSTEMINSTALL_QUES_ML_SUPPORT_UPGRADE",
            "The connected database has version '{0}' of the MobiLink system setup installed under the owner '{2}'. Do you want to upgrade it to version '{1}'?" },
        /* 12 */{"MLSYSTEMINSTALL_TASK_SENE_INSTALLING",
            "Installing the MobiLink system setup. . ." },
        /* 13 */{"MLSYSTEMINSTALL_TASK_SENE_INSTALL_FOR_OWNER",
            "Installing system setup while connected as user '{0}'. . ." },
        /* 14 */{"MLSYSTEMINSTALL_TASK_SENE_UPGRADE_FOR_OWNER",
            "Upgrading system setup from version '{1}' while connected as user '{0}'. . ." },
        /* 15 */{"MLSYSTEMINSTALL_TASK_SENT_OWNER_MISMATCH",
            "Detected version '{0}' of MobiLink system setup owned by '{1}'. MobiLink system setup cannot be upgraded because you are connected as a different user ('{2}'). You must either run the upgrade script manually, or connect as '{1}'." },
        /* 16 */{"MLSYSTEMINSTALL_TASK_WINT_INSTALLING",
            "Installing the MobiLink System Setup" },
        /* 17 */{"SCHEMALOAD_TASK_SUBT_LOADED_OWNER", "Loaded owner {0} " },
        /* 18 */{"SCHEMALOAD_TASK_SUBT_LOADED_TABLE", "Loaded table {0} " },
        /* 19 */{"SCRIPTGEN_TASK_SENE_GENERATING", "Generating events. . ." },
        /* 20 */{"SCRIPTGEN_TASK_SENE_DONE_GENERATING",
            "Finished generating events." },
        /* 21 */{"SCRIPTGEN_TASK_WINT_GENERATING", "Generating Events" },
        /* 22 */{"PROPGEN_TASK_SENE_GENERATING", "Generating properties. . ." },
        /* 23 */{"PROPGEN_TASK_SENE_DONE_GENERATING",
            "Finished generating properties." },
        /* 24 */{"TBLMAP_TASK_ERRM_OUT_OF_MEM",
            "JVM memory nearly exhausted while determining proposed table mappings,"
                    + " so only mappings between identically named tables will"
                    + " be generated." },

        /* 25 */{"DEPLOY_TASK_SENE_GENERATING", "Deploying. . . " },
        /* 26 */{"DEPLOY_TASK_SENE_PRE_DEPLOY",
            "Determining what needs to be deployed. . ." },
        /* 27 */{"DEPLOY_TASK_SUBT_DEPLOYING_TO", "Deploying to '{0}'." },
        /* 28 */{"DEPLOY_TASK_SUBT_DONE_DEPLOYING_TO",
            "Finished deploying to '{0}'." },
        /* 29 */{"DEPLOY_TASK_SUBT_ADDED_USER", "Added MobiLink user '{0}'." },
        /* 30 */{"DEPLOY_TASK_SUBT_UPDATED_USER",
            "Updated MobiLink user '{0}'." },
        /* 31 */{"DEPLOY_TASK_ERRM_SCRIPT_ERRORS",
            "At least one event for the synchronization model has an error." },
        /* 32 */{"DEPLOY_TASK_SENC_SCRIPT_ERRORS", "Events with errors:" },
        /* 33 */{"DEPLOY_TASK_ERRM_DB_ERASE_FAILED",
            "Could not delete database" },
        /* 34 */{"DEPLOY_TASK_ERRM_DB_INIT_FAILED",
            "Could not create database" },
        /* 35 */{"DEPLOY_TASK_ERRM_ULINIT_NOT_SUPPORTED",
            "Cannot create an UltraLite database because the ulinit utility can only be run on Windows, Mac and Linux." },

        /* 36 */{"SYNCMODEL_WIZ_WINT_CREATE_MODEL",
            "Create Synchronization Model Wizard" },
        /* 37 */{"SYNCMODEL_WIZ_WINT_UPDATE_SCHEMA", "Update Schema Wizard" },
        /* 38 */{"SYNCMODEL_WIZ_ERRM_CREATE_NO_CONSOLIDATED_DATABASES",
            "You must add a consolidated database to this project before you can create a synchronization model." },
        /* 39 */{"SYNCMODEL_WIZ_ERRM_UPDATE_NO_CONSOLIDATED_DATABASES",
            "You must add a consolidated database to this project before you can update this model's consolidated database schema." },

        /* 40 */{"SYNCMODEL_WIZ_WIZT_NAME", "Welcome" },
        /* 41 */{"SYNCMODEL_WIZ_WIZD_NAME",
            "This wizard helps you create a new MobiLink synchronization model." },
        /* 42 */{"SYNCMODEL_WIZ_SENT_WELCOME",
            "A MobiLink synchronization model defines which tables and columns should be synchronized, and various synchronization options." },
        /* 43 */{"SYNCMODEL_WIZ_SENT_INTRO",
            "In this wizard, first you will define a synchronization mapping between the consolidated database schema and the remote database schema. Then you will choose the download and upload options for the synchronizations." },
        /* 44 */{"SYNCMODEL_WIZ_SENT_INTRO2",
            "After this wizard completes you can verify the model and deploy it to remote and consolidated databases. Your databases are not changed until you deploy the model." },
        /* 45 */{"SYNCMODEL_WIZ_QUEM_NAME",
            "&What do you want to name the new synchronization model?" },
        /* 46 */{"SYNCMODEL_WIZ_QUEM_MODEL_FOLDER",
            "W&hich folder do you want to use for the new synchronization model file?" },
        /* 47 */{"SYNCMODEL_WIZ_BTTN_BROWSE_MODEL_FOLDER", "B&rowse" },
        /* 48 */{"SYNCMODEL_WIZ_LABC_MODEL_FILE_PATH",
            "The synchronization model will be saved to the following file:" },
        /* 49 */{"SYNCMODEL_WIZ_SENT_TO_CONTINUE_CLICK_NEXT",
            "To continue, click Next." },

        /* 50 */{"SYNCMODEL_WIZ_WIZT_UPDATE_SCHEMA", "Welcome" },
        /* 51 */{"SYNCMODEL_WIZ_WIZD_UPDATE_SCHEMA",
            "This wizard helps you to update the consolidated and "
                    + "remote database schemas in your synchronization "
                    + "model." },
        /* 52 */{"SYNCMODEL_WIZ_QUES_UPDATE_SCHEMA",
            "Which schema do you want to update?" },
        /* 53 */{"SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_CONSOLIDATED",
            "The &consolidated database schema" },
        /* 54 */{"SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_REMOTE",
            "The &remote database schema" },
        /* 55 */{"SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_BOTH",
            "B&oth the consolidated and remote database schemas" },

        /* 56 */{"SYNCMODEL_WIZ_WIZT_PKEY", "Primary Key Requirements" },
        /* 57 */{"SYNCMODEL_WIZ_WIZD_PKEY",
            "Your applications and databases must meet primary key requirements for MobiLink synchronization." },
        /* 58 */{"SYNCMODEL_WIZ_QUES_PKEY",
            "Do your databases and applications meet the following requirements?" },
        /* 59 */{"SYNCMODEL_WIZ_CHKB_PKEY_EXISTS",
            "&All my tables have primary keys" },
        /* 60 */{"SYNCMODEL_WIZ_SENT_PKEY_EXISTS",
            "MobiLink relies on primary keys to match up rows between synchronized tables." },
        /* 61 */{"SYNCMODEL_WIZ_CHKB_PKEY_NO_UPDATE",
            "&My applications do not update primary keys" },
        /* 62 */{"SYNCMODEL_WIZ_SENT_PKEY_NO_UPDATE",
            "You must never update primary key values in tables synchronized with MobiLink." },
        /* 63 */{"SYNCMODEL_WIZ_CHKB_PKEY_UNIQUE",
            "&I have ensured that new rows have unique primary keys" },
        /* 64 */{"SYNCMODEL_WIZ_SENT_PKEY_UNIQUE",
            "Inserted rows must have primary key values that are unique across all the synchronized databases." },
        /* 65 */
        {
                "SYNCMODEL_WIZ_SENT_PKEY_UNIQUE2",
                "The recommended way to ensure uniqueness is to use global autoincrement values for primary keys. Another popular way is to include in the primary key a column with a unique database identifier, such as the MobiLink remote ID. Other techniques include using universally unique identifiers (UUIDs), sequences, or primary key pools." },
        /* 66 */{"SYNCMODEL_WIZ_CHKB_PKEY_DO_NOT_SHOW_AGAIN",
            "&Do not show this Primary Key Requirements page again" },

        /* 67 */
        {
                "SYNCMODEL_WIZ_WIZT_CONSOLIDATED",
                "Consolidated Database Schema" },
        /* 68 */{"SYNCMODEL_WIZ_WIZD_CONSOLIDATED",
            "You can choose a data source for obtaining your consolidated database schema." },
        /* 69 */{"SYNCMODEL_WIZ_WIZD_CONSOLIDATED_UPDATE_SCHEMA",
            "You can choose a data source for updating your consolidated database schema." },
        /* 70 */{"SYNCMODEL_WIZ_SENT_CONS",
            "MobiLink enables you to synchronize data between a central data source, called the consolidated data source, and multiple remote databases. The consolidated data source may be a database or a compatible application server, but for this wizard you must specify a database. Supported consolidated databases are: SQL Anywhere Server, Sybase Adaptive Server Enterprise, Sybase IQ, Oracle, Microsoft SQL Server, and IBM DB2 UDB (Windows, Linux and Unix)." },
        /* 71 */{"SYNCMODEL_WIZ_SENT_CONS_UPDATE",
            "To update your synchronization model's consolidated database schema, you must connect to a database with the updated schema. Supported consolidated databases are: SQL Anywhere Server, Sybase Adaptive Server Enterprise, Oracle, Microsoft SQL Server, and IBM DB2 UDB (Windows, Linux and Unix)." },

        /* 72 */{"SYNCMODEL_WIZ_QUES_WHICH_CONS",
            "&Which database do you want to use to obtain the schema"
                    + " for your consolidated database?" },
        /* 73 */{"SYNCMODEL_WIZ_SENT_CONNECT_ON_NEXT",
            "When you click Next, a connection to the consolidated database"
                    + " will be made (if needed) and the database's schema"
                    + " will be loaded." },
        /* 74 */{"SYNCMODEL_WIZ_QUES_WHICH_CONS_UPDATE",
            "&Which database do you want to use to update the consolidated"
                    + " database schema for your synchronization model?" },
        /* 75 */{"SYNCMODEL_WIZ_SENT_CHOOSE_OWNER",
            "Loading the consolidated database schema for all owners"
                    + " may take a long time. You can reduce the time by"
                    + " only loading the schema for the subset of owners"
                    + " whose tables you need for synchronization." },
        /* 76 */{"SYNCMODEL_WIZ_DLG_WINT_CHOOSE_OWNER",
            "Consolidated Schema Owners" },
        /* 77 */{"SYNCMODEL_WIZ_RADB_USE_ALL_OWNERS",
            "&Load the database schema for all owners" },
        /* 78 */{"SYNCMODEL_WIZ_RADB_USE_SUBSET_OWNERS",
            "&Only load the database schema for selected owners" },
        /* 79 */{"SYNCMODEL_WIZ_LBCM_SELECT_OWNERS",
            "&Select the owners whose schema you want to load:" },

        /* 80 */{"SYNCMODEL_WIZ_WIZT_REMOTE", "Remote Database Schema" },
        /* 81 */{"SYNCMODEL_WIZ_WIZD_REMOTE",
            "You can choose where to obtain your remote database schema." },
        /* 82 */{"SYNCMODEL_WIZ_WIZD_REMOTE_UPDATE_SCHEMA",
            "You can choose from where to update your remote database schema." },
        /* 83 */{"SYNCMODEL_WIZ_QUES_EXISTING",
            "Do you have an existing remote database?" },
        /* 84 */{"SYNCMODEL_WIZ_RADB_EXISTING_NO",
            "N&o, create a new remote database schema" },
        /* 85 */{"SYNCMODEL_WIZ_SENT_EXISTING_NO",
            "You will choose tables from the consolidated schema to create"
                    + " the new remote database schema." },
        /* 86 */{"SYNCMODEL_WIZ_RADB_EXISTING_YES",
            "&Yes, use an existing remote database" },
        /* 87 */{"SYNCMODEL_WIZ_SENT_EXISTING_YES",
            "Connect to an existing SQL Anywhere Server or SQL Anywhere"
                    + " UltraLite database to obtain the remote schema." },
        /* 88 */{"SYNCMODEL_WIZ_QUES_EXISTING_UPDATE_SCHEMA",
            "How do you want to update the remote schema in your"
                    + " synchronization model?" },
        /* 89 */{"SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_CONS",
            "F&rom the consolidated database schema" },
        /* 90 */{"SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_CONS",
            "You will choose tables from the consolidated schema"
                    + " that will be used to update the new remote"
                    + " database schema." },
        /* 91 */{"SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_REMOTE",
            "From an &existing remote database" },
        /* 92 */{"SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_REMOTE",
            "Connect to an existing SQL Anywhere Server or SQL Anywhere"
                    + " UltraLite database to update the remote schema." },
        /* 93 */{"SYNCMODEL_WIZ_BTTE_CHOOSE_REMOTE",
            "&Choose a remote database..." },

        /* 94 */{"SYNCMODEL_WIZ_WIZT_NEW_REMOTE", "New Remote Database Schema" },
        /* 95 */{"SYNCMODEL_WIZ_WIZD_NEW_REMOTE",
            "You can choose the consolidated tables which you want to use to define your remote databases." },
        /* 96 */{"SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO",
            "A remote database will be created with tables matching those"
                    + " you select below from the consolidated database."
                    + " Synchronization will be set up between matching"
                    + " remote and consolidated tables." },
        /* 97 */{"SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO_UPDATE",
            "The remote schema will be updated to contain tables matching"
                    + " those you select below from the consolidated schema."
                    + " To set up new mappings involving these tables, use"
                    + " the table mapping editor under the Mapping tab." },
        /* 98 */{"SYNCMODEL_WIZ_QUEM_WHICH_CONS_TABLES",
            "&Which consolidated database tables and columns do you want to"
                    + " have in your remote database?" },
        /* 99 */{"SYNCMODEL_WIZ_LABL_NEW_REMOTE_HIDE_SHADOW_TABLES",
            "&Hide tables named like synchronization model shadow tables"
                    + " (since those should not be copied)" },

        /* 100 */{"SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE",
            "Existing Remote Database" },
        /* 101 */{"SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE",
            "You can choose the consolidated tables to be synchronized." },
        /* 102 */{"SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE_ADD_MAPPINGS",
            "Tables To Be Mapped" },
        /* 103 */{"SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE_ADD_MAPPINGS",
            "You can choose the additional consolidated tables to be synchronized." },
        /* 104 */{"SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES",
            "&Which consolidated database tables do you want to synchronize?" },
        /* 105 */{"SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES_ADD_MAPPINGS",
            "&Which non-synchronized consolidated database tables do you now want to synchronize?" },
        /* 106 */
        {
                "SYNCMODEL_WIZ_LABL_EXISTING_REMOTE_HIDE_SHADOW_TABLES",
                "&Hide tables named like synchronization model shadow tables"
                        + " (since those should not be synchronized)" },

        /* 107 */{"SYNCMODEL_WIZ_WIZT_TABLE_MAPPINGS",
            "Table Synchronization Mapping" },
        /* 108 */{"SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS",
            "You can specify the mapping between consolidated and remote tables." },
        /* 109 */
        {
                "SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS_ADD_MAPPINGS",
                "You can specify the mappings between consolidated and remote"
                        + " tables that you want to add to the synchronization model." },
        /* 110 */{"SYNCMODEL_WIZ_SENT_TABLE_MAPPING_INTRO",
            "For each consolidated table to be synchronized, choose the"
                    + " synchronization direction and the corresponding"
                    + " remote database table." },
        /* 111 */{"SYNCMODEL_WIZ_SENT_TABLE_MAPPING_2ND",
            "Later this wizard will attempt to map the columns for each"
                    + " consolidated table, and you can make changes after"
                    + " completing this wizard." },
        /* 112 */{"SYNCMODEL_WIZ_SENT_TABLE_MAPPING_3RD",
            "After you finish this wizard, you should verify (and"
                    + " complete if necessary) the column mappings,"
                    + " and make any changes that you desire. Use"
                    + " the Status column of the table mapping editor"
                    + " under the Mappings tab page to see whether or"
                    + " not a column mapping is complete." },
        /* 113 */{"SYNCMODEL_WIZ_ERRM_TABLE_MAPPINGS_UNFINISHED",
            "Not all consolidated tables are mapped. Each synchronized consolidated table must be mapped to a remote table." },

        /* 114 */{"SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE", "Download Type" },
        /* 115 */{"SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE",
            "You can choose the type of download." },
        /* 116 */{"SYNCMODEL_WIZ_QUES_DOWNLOAD_TYPE",
            "Which type of download do you want to use by default?" },
        /* 117 */{"SYNCMODEL_WIZ_RADB_TIMESTAMP_DOWNLOAD",
            "&Timestamp-based download" },
        /* 118 */{"SYNCMODEL_WIZ_SENT_TIMESTAMP_DOWNLOAD",
            "Only download rows that have changed since the last download." },
        /* 119 */{"SYNCMODEL_WIZ_RADB_SNAPSHOT_DOWNLOAD", "&Snapshot download" },
        /* 120 */{"SYNCMODEL_WIZ_SENT_SNAPSHOT_DOWNLOAD",
            "Download all rows every synchronization,"
                    + " even if they have been previously downloaded." },
        /* 121 */{"SYNCMODEL_WIZ_RADB_CUSTOM_DOWNLOAD",
            "C&ustom download logic" },
        /* 122 */{"SYNCMODEL_WIZ_SENT_CUSTOM_DOWNLOAD",
            "You will write your own download_cursor and"
                    + " download_delete_cursor scripts instead of"
                    + " having them generated automatically. You can write"
                    + " them in the Events editor." },
        /* 123 */{"SYNCMODEL_WIZ_NOTE_DOWNLOAD_TYPE",
            "Note: If you want to use different options for some"
                    + " tables, you can override the settings for"
                    + " those tables after you finish this wizard." },

        /* 124 */{"SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE_TIMESTAMP",
            "Timestamp Download Options" },
        /* 125 */{"SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE_TIMESTAMP",
            "You can choose the implementation options for timestamp-based downloads." },
        /* 126 */{"SYNCMODEL_WIZ_SENT_TIMESTAMP_OPTIONS",
            "The download-by-timestamp option requires a timestamp"
                    + " column for each consolidated table to track when"
                    + " rows are modified." },
        /* 127 */{"SYNCMODEL_WIZ_SENT_USE_TIMESTAMP_COLUMNS",
            "The column will be added to each synchronized consolidated"
                    + " table if it does not already exist, and it will"
                    + " be excluded from synchronization. Use this"
                    + " option to avoid joining with a shadow table when"
                    + " selecting the data to download." },
        /* 128 */{"SYNCMODEL_WIZ_CHKB_USE_COLUMN_DEFAULT",
            "Use a c&olumn default instead of a trigger" },
        /* 129 */{"SYNCMODEL_WIZ_SENT_USE_SHADOW_TABLES",
            "A shadow table will be created for each synchronized"
                    + " consolidated database table. Use a shadow table if"
                    + " you do not want to modify the consolidated schema." },
        /* 130 */{"SYNCMODEL_WIZ_LBCM_TIMESTAMP_COLUMN_NAME",
            "Timestam&p column name:" },
        /* 131 */{"SYNCMODEL_WIZ_RADB_USE_TIMESTAMP_COLUMNS",
            "Use time&stamp columns in synchronized tables" },
        /* 132 */{"SYNCMODEL_WIZ_RADB_USE_SHADOW_TABLES",
            "Use sha&dow tables to hold timestamp columns" },

        /* 133 */{"SYNCMODEL_WIZ_WIZT_DOWNLOAD_DELETES", "Download Deletes" },
        /* 134 */{"SYNCMODEL_WIZ_WIZD_DOWNLOAD_DELETES",
            "You can choose whether or not to download deletes from the consolidated database." },
        /* 135 */{"SYNCMODEL_WIZ_QUES_DOWNLOAD_DELETES",
            "Do you want data deleted on the consolidated database to be deleted on the remote databases?" },
        /* 136 */{"SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_YES", "&Yes" },
        /* 137 */{"SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_NO", "N&o" },
        /* 138 */{"SYNCMODEL_WIZ_SENT_DELETES_SNAPSHOT",
            "Since you are using snapshot download, all rows in the"
                    + " remote will be deleted before the snapshot is downloaded."
                    + " You do not need to record row deletions." },
        /* 139 */{"SYNCMODEL_WIZ_SENT_DELETES_TRACK",
            "Since you are not using snapshot download, you need to"
                    + " record which rows have been deleted." },
        /* 140 */{"SYNCMODEL_WIZ_QUES_DELETES_TRACK",
            "How do you want to record row deletions?" },
        /* 141 */{"SYNCMODEL_WIZ_SENT_DELETES_SHADOW_TABLES",
            "A shadow table will be created to hold the primary"
                    + " key and time of deletion for each deleted row." },
        /* 142 */{"SYNCMODEL_WIZ_SENT_DELETES_LOGICAL",
            "Instead of deleting rows in the consolidated database,"
                    + " your applications will use a one-character column"
                    + " to indicate if the row has been deleted. This column"
                    + " will be added if not already present." },
        /* 143 */{"SYNCMODEL_WIZ_RADB_DELETES_SHADOW_TABLES",
            "Use &shadow tables to record deletions" },
        /* 144 */{"SYNCMODEL_WIZ_LBCM_DELETES_SHADOW_TABLES_COLUMN_NAME",
            "Timestam&p column name:" },
        /* 145 */{"SYNCMODEL_WIZ_RADB_DELETES_LOGICAL", "Use &logical deletes" },
        /* 146 */{"SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_COLUMN_NAME",
            "Col&umn name:" },
        /* 147 */{"SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_DELETED_VALUE",
            "&Value if row deleted:" },
        /* 148 */{"SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_EXISTING_VALUE",
            "V&alue if row not deleted:" },

        /* 149 */{"SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET", "Download Subset" },
        /* 150 */{"SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET",
            "You can choose to subset downloaded data among the remote databases." },
        /* 151 */{"SYNCMODEL_WIZ_QUES_DOWNLOAD_SUBSET",
            "Do you want all remote databases to download the same data?" },
        /* 152 */{"SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_YES",
            "&Yes, download the same data to each remote" },
        /* 153 */
        {
                "SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_NO",
                "N&o, download different subsets to different remote databases" },
        /* 154 */{"SYNCMODEL_WIZ_QUES_SUBSET_TYPE",
            "How do you want to determine the subsets?" },
        /* 155 */{"SYNCMODEL_WIZ_RADB_SUBSET_BY_USER",
            "By synchronization &user" },
        /* 156 */{"SYNCMODEL_WIZ_SENT_SUBSET_BY_USER",
            "Each synchronization user will only download rows where"
                    + " the synchronization user name matches a column from the same"
                    + " table or a directly joined table." },
        /* 157 */{"SYNCMODEL_WIZ_RADB_SUBSET_BY_REMOTE", "By &remote ID" },
        /* 158 */{"SYNCMODEL_WIZ_SENT_SUBSET_BY_REMOTE",
            "Each remote database will only download rows where"
                    + " the remote ID matches a column from the same"
                    + " table or a directly joined table." },
        /* 159 */
        {
                "SYNCMODEL_WIZ_RADB_SUBSET_CUSTOM_SQL",
                "By using a &SQL expression in the download cursor's WHERE clause" },
        /* 160 */{"SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM_SQL",
            "Each synchronization will only download rows where your SQL expression is true. You can enter the expression on the next page. Choose this option if you need multiple joins or to join on multiple columns." },

        /* 161 */{"SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_USER",
            "Download Subset by Synchronization User" },
        /* 162 */{"SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_USER",
            "You can specify implementation details for subsetting by synchronization user." },
        /* 163 */{"SYNCMODEL_WIZ_QUES_SUBSET_USER",
            "For creating download subsets by synchronization user,"
                    + " which column should be used to match the synchronization user?" },
        /* 164 */{"SYNCMODEL_WIZ_SENT_SUBSET_USER_SAME_TABLE",
            "Each row will be downloaded by only one synchronization"
                    + " user for downloaded tables that include the column."
                    + " For tables that are also uploaded, you must either"
                    + " synchronize the column or define a default value for it." },
        /* 165 */{"SYNCMODEL_WIZ_NOTE_SUBSET_USER_SAME_TABLE",
            "Note: Any synchronized tables missing the column will"
                    + " download the same rows to each remote." },
        /* 166 */
        {
                "SYNCMODEL_WIZ_SENC_SUBSET_USER_JOIN_CONDITION",
                "Choose the columns for joining each downloaded table T"
                        + " with the relationship table in the following join condition:" },
        /* 167 */{"SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE",
            "{0}.{1}." },
        /* 168 */
        {
                "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_EQUALS",
                "  = " },
        /* 169 */
        {
                "SYNCMODEL_WIZ_LBLM_SUBSET_USER_JOIN_CONDITION_T_DOT",
                "&T." },
        /* 170 */
        {
                "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_DOT",
                "." },
        /* 171 */{"SYNCMODEL_WIZ_NOTE_SUBSET_USER_JOIN_CONDITION",
            "Note: Any synchronized tables missing the join column"
                    + " will download the same rows to each remote." },
        /* 172 */{"SYNCMODEL_WIZ_RADB_SUBSET_USER_SAME_TABLE",
            "Use a c&olumn in each downloaded table" },
        /* 173 */{"SYNCMODEL_WIZ_LBCM_SUBSET_USER_SAME_COLUMN",
            "Co&lumn name:" },
        /* 174 */
        {
                "SYNCMODEL_WIZ_RADB_SUBSET_USER_JOINED_TABLE",
                "Use a column in a &joined relationship table" },
        /* 175 */{"SYNCMODEL_WIZ_LBCM_SUBSET_USER_TABLE_TO_JOIN",
            "T&able to join:" },
        /* 176 */
        {
                "SYNCMODEL_WIZ_LBCM_SUBSET_USER_COLUMN_TO_MATCH",
                "Col&umn to match:" },

        /* 177 */{"SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_REMOTE",
            "Download Subset by Remote ID" },
        /* 178 */{"SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_REMOTE",
            "You can specify implementation details for subsetting by remote ID." },
        /* 179 */{"SYNCMODEL_WIZ_QUES_SUBSET_REMOTE",
            "For creating download subsets by remote ID, which column"
                    + " should be used to match the remote ID?" },
        /* 180 */
        {
                "SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_SAME_TABLE",
                "Use a c&olumn in each downloaded table" },
        /* 181 */{"SYNCMODEL_WIZ_SENT_SUBSET_REMOTE_SAME_TABLE",
            "Each row will be downloaded by only one remote ID for"
                    + " downloaded tables that include the column. For"
                    + " tables that are also uploaded, you must either"
                    + " synchronize the column or define a default value for it." },
        /* 182 */{"SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_SAME_COLUMN",
            "Co&lumn name:" },
        /* 183 */{"SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_SAME_TABLE",
            "Note: Any synchronized tables missing the column will"
                    + " download the same rows to each remote." },
        /* 184 */
        {
                "SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_JOINED_TABLE",
                "Use a column in a &joined relationship table" },
        /* 185 */{"SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_TABLE_TO_JOIN",
            "T&able to join:" },
        /* 186 */
        {
                "SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_COLUMN_TO_MATCH",
                "Col&umn to match:" },
        /* 187 */
        {
                "SYNCMODEL_WIZ_SENC_SUBSET_REMOTE_JOIN_CONDITION",
                "Choose the columns for joining each downloaded table T"
                        + " with the relationship table in the following join condition:" },
        /* 188 */{"SYNCMODEL_WIZ_LBLM_SUBSET_REMOTE_JOIN_CONDITION_T_DOT",
            "&T." },
        /* 189 */
        {
                "SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_EQUALS",
                "=" },
        /* 190 */
        {
                "SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_TABLE",
                "<joined table>" },
        /* 191 */
        {
                "SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_DOT", "." },
        /* 192 */
        {
                "SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_JOIN_CONDITION",
                "Note: Any synchronized tables missing the join column"
                        + " will download the same rows to each remote." },

        /* 193 */{"SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_CUSTOM",
            "Download Subset by SQL Expression" },
        /* 194 */{"SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_CUSTOM",
            "You can specify a SQL expression for downloading different rows to different remote databases." },
        /* 195 */{"SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM",
            "For creating download subsets by SQL expression, you need"
                    + " to specify the expression and list any other tables that"
                    + " need to be joined. If other tables must be joined for"
                    + " the expression, type them (with comma separators) and"
                    + " have your expression include the join condition." },
        /* 196 */
        {
                "SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_TABLES",
                "Tables to &add to the download cursor's FROM clause:" },
        /* 197 */
        {
                "SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_EXPRESSION",
                "&SQL expression to use in the download cursor's WHERE clause:" },

        /* 198 */{"SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_DETECTION",
            "Upload Conflict Detection" },
        /* 199 */{"SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_DETECTION",
            "You can choose the level of conflict detection on upload." },
        /* 200 */{"SYNCMODEL_WIZ_SENT_UPLOAD_CONFLICT",
            "When an updated row is uploaded, MobiLink can optionally"
                    + " fetch the current value of the row in the consolidated"
                    + " database to check for conflicts. Conflicts can occur if a"
                    + " row can be updated in two or more of the databases"
                    + " (including the consolidated database)." },
        /* 201 */{"SYNCMODEL_WIZ_QUES_UPLOAD_CONFLICT",
            "Which type of conflict detection do you want?" },
        /* 202 */{"SYNCMODEL_WIZ_RADB_CONFLICT_NONE", "N&o conflict detection" },
        /* 203 */{"SYNCMODEL_WIZ_SENT_CONFLICT_NONE",
            "Always apply uploaded updates without checking"
                    + " for conflicts (best performance)." },
        /* 204 */
        {
                "SYNCMODEL_WIZ_RADB_CONFLICT_ROW_BASED",
                "&Row-based conflict detection" },
        /* 205 */{"SYNCMODEL_WIZ_SENT_CONFLICT_ROW_BASED",
            "A conflict is detected if the row has been updated on"
                    + " both the remote and the consolidated databases since"
                    + " the last synchronization." },
        /* 206 */{"SYNCMODEL_WIZ_RADB_CONFLICT_COLUMN_BASED",
            "&Column-based conflict detection" },
        /* 207 */{"SYNCMODEL_WIZ_SENT_CONFLICT_COLUMN_BASED",
            "A conflict is detected only if the same column has been"
                    + " updated for the row in both the remote and consolidated"
                    + " databases. Otherwise only the uploaded column"
                    + " updates will be applied." },
        /* 208 */{"SYNCMODEL_WIZ_NOTE_CONFLICT_COLUMN_BASED",
            "Note: If a table has BLOB columns then row-based conflict"
                    + " detection will be used." },

        /* 209 */{"SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_RESOLUTION",
            "Upload Conflict Resolution" },
        /* 210 */{"SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_RESOLUTION",
            "You can choose how detected conflicts should be resolved." },
        /* 211 */{"SYNCMODEL_WIZ_QUES_CONFLICT_RESOLVE",
            "How do you want to resolve conflicts?" },
        /* 212 */{"SYNCMODEL_WIZ_RADB_RESOLVE_CONSOLIDATED_WINS",
            "&Consolidated database wins" },
        /* 213 */{"SYNCMODEL_WIZ_SENT_RESOLVE_CONSOLIDATED_WINS",
            "Reject uploaded updates that conflict"
                    + " (also called first in wins)." },
        /* 214 */{"SYNCMODEL_WIZ_RADB_RESOLVE_REMOTE_WINS",
            "&Remote database wins" },
        /* 215 */{"SYNCMODEL_WIZ_SENT_RESOLVE_REMOTE_WINS",
            "Always apply uploaded updates (also called last in wins)."
                    + " Only use this option with column-based detection; otherwise"
                    + " disable conflict detection for the same result with"
                    + " better performance." },
        /* 216 */
        {
                "SYNCMODEL_WIZ_RADB_RESOLVE_TIMESTAMP",
                "Ne&wer wins, using a timestamp column that you maintain" },
        /* 217 */{"SYNCMODEL_WIZ_SENT_RESOLVE_TIMESTAMP",
            "This timestamp column should exist in both the remote"
                    + " tables and consolidated tables, be included in the"
                    + " synchronization, and it should record the last time"
                    + " that your application changed the row. You will"
                    + " need to ensure that remote and consolidated system"
                    + " clocks are synchronized, and that you use the same"
                    + " timezone (preferably UTC) for the timestamp values." },
        /* 218 */{"SYNCMODEL_WIZ_NOTE_RESOLVE_TIMESTAMP",
            "Note: Tables without the column will have conflict detection"
                    + " disabled." },
        /* 219 */
        {
                "SYNCMODEL_WIZ_RADB_RESOLVE_CUSTOM",
                "Cu&stom conflict resolution" },
        /* 220 */
        {
                "SYNCMODEL_WIZ_SENT_RESOLVE_CUSTOM",
                "You will write your own resolve_conflict scripts. You"
                        + " can write them in the Events editor after you finish this wizard." },
        /* 221 */
        {
                "SYNCMODEL_WIZ_LBCM_RESOLVE_TIMESTAMP_COLUMN",
                "Timestam&p column:" },

        /* 222 */{"SYNCMODEL_WIZ_WIZT_COMMENT",
            "Publication, Script Version and Description" },
        /* 223 */{"SYNCMODEL_WIZ_WIZD_COMMENT",
            "You can specify names for the publication and script version,"
                    + " as well as an optional description." },
        /* 224 */{"SYNCMODEL_WIZ_SENT_PUBLICATION_AND_VERSION",
            "The remote tables that you have chosen to synchronize will"
                    + " be grouped into a publication, and the synchronization"
                    + " logic scripts will be grouped into a script version." },
        /* 225 */{"SYNCMODEL_WIZ_QUEM_PUBLICATION_NAME",
            "What do you want to name the &publication?" },
        /* 226 */
        {
                "SYNCMODEL_WIZ_QUEM_VERSION_NAME",
                "What do you want to name the script &version?" },
        /* 227 */{"SYNCMODEL_WIZ_SNTM_COMMENT",
            "&You can include a description for this synchronization model." },

        /* 228 */{"SYNCMODEL_WIZ_WIZT_COMPLETION",
            "Completing the Create Synchronization Model Wizard" },
        /* 229 */{"SYNCMODEL_WIZ_WIZD_COMPLETION",
            "You have completed this wizard." },
        /* 230 */{"SYNCMODEL_WIZ_SNCM_COMPLETION_NAME",
            "You have now defined a MobiLink synchronization model named"
                    + " '{0}' that will be saved in the following file:" },
        /* 231 */{"SYNCMODEL_WIZ_SENT_COMPLETION_OK",
            "You may deploy the synchronization model as it is, or make"
                    + " further changes using the Mappings, Events,"
                    + " Authentication or Notification tab pages." },
        /* 232 */{"SYNCMODEL_WIZ_SENT_COMPLETION_PROBLEM",
            "The model is not complete, either because column mappings"
                    + " are incomplete, or some primary key columns are not"
                    + " synchronized. Before you can deploy this model, use"
                    + " the table mapping editor (under the Mapping tab)"
                    + " to fix problems indicated by the Status column." },
        /* 233 */{"SYNCMODEL_WIZ_SENT_COMPLETION_FINISH",
            "To generate synchronization event scripts and save the model,"
                    + " click Finish." },

        /* 234 */{"SYNCMODEL_WIZ_WIZT_COMPLETION_SCHEMA_UPDATE",
            "Completing the Update Schema Wizard" },
        /* 235 */{"SYNCMODEL_WIZ_WIZD_COMPLETION_SCHEMA_UPDATE",
            "You have completed this wizard." },
        /* 236 */{"SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE",
            "Detected schema changes:" },
        /* 237 */{"SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_CONS",
            "Consolidated schema changes:" },
        /* 238 */{"SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_REMOTE",
            "Remote schema changes:" },
        /* 239 */{"SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_UNCHANGED",
            "No schema changes were detected." },
        /* 240 */{"SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_PROBLEM",
            "No schema changes were detected. Click Cancel to close"
                    + " this wizard without changing your synchronization model." },
        /* 241 */{"SYNCMODEL_WIZ_SENT_COMPLETION_FINISH_SCHEMA_UPDATE",
            "To apply the above schema changes to your synchronization model,"
                    + " click Finish." },

        /* 242 */{"SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_OWNERS",
            "Loading Consolidated Owners" },
        /* 243 */{"SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA",
            "Loading Consolidated Database Schema" },
        /* 244 */{"SYNCMODEL_WIZ_WINT_LOADING_REMOTE_SCHEMA",
            "Loading Remote Database Schema" },

        /* 245 */{"DEPLOY_WIZ_WINT", "Deploy Synchronization Model Wizard" },
        /* 246 */{"DEPLOY_WIZ_WIZT_WELCOME", "Welcome" },
        /* 247 */{"DEPLOY_WIZ_WIZD_WELCOME",
            "This wizard helps you to deploy a synchronization model." },
        /* 248 */{"DEPLOY_WIZ_SENT_INTRO",
            "In this wizard, you will choose the deployment options for"
                    + " your synchronization model. You can deploy a synchronization"
                    + " model to the consolidated and remote databases, either directly"
                    + " or by creating files that you later apply to the databases"
                    + " or use in remote tasks for central administration of remote databases." },
        /* 249 */
        {
                "DEPLOY_WIZ_QUES_WELCOME",
                "What do you want to do?" },
        /* 250 */{"DEPLOY_WIZ_RADB_REUSE_LAST",
            "&Deploy immediately using last deployment settings" },
        /* 251 */{"DEPLOY_WIZ_RADB_DEFAULT_TO_LAST",
            "R&un this wizard initialized with last deployment settings" },
        /* 252 */{"DEPLOY_WIZ_RADC_DETAILS",
            "&Specify the deployment details for one or more of the following:" },
        /* 253 */{"DEPLOY_WIZ_CHKB_CONSOLIDATED", "&Consolidated database" },
        /* 254 */{"DEPLOY_WIZ_CHKB_REMOTE",
            "&Remote database and synchronization client" },
        /* 255 */
        {
                "DEPLOY_WIZ_CHKB__USE_CENTRAL_ADMIN_DEFAULTS",
                "&Initialize with settings for central administration of remote"
                        + " databases" },
        /* 256 */
        {
                "DEPLOY_WIZ_CHKB_ML_SERVER",
                "&MobiLink server" },

        /* 257 */{"DEPLOY_WIZ_WIZT_CONSOLIDATED",
            "Consolidated Database Deployment Destination" },
        /* 258 */{"DEPLOY_WIZ_WIZD_CONSOLIDATED",
            "You can choose whether to deploy the consolidated database"
                    + " synchronization setup to a file that you run later or"
                    + " directly to a database." },
        /* 259 */{"DEPLOY_WIZ_QUES_CONSOLIDATED",
            "How do you want to deploy to the consolidated database?" },
        /* 260 */{"DEPLOY_WIZ_CHKC_CONS_FILE",
            "&Save changes to the following SQL file"
                    + " (and create a command file in the same folder):" },
        /* 261 */{"DEPLOY_WIZ_BTTN_CONS_BROWSE_FILE", "B&rowse" },
        /* 262 */{"DEPLOY_WIZ_CHKB_CONS_CONNECT",
            "Connect to the consolidated &database to directly apply the changes" },
        /* 263 */{"DEPLOY_WIZ_QUEM_WHICH_CONS",
            "&Which database do you want to use as your consolidated database?" },
        /* 264 */{"DEPLOY_WIZ_SENT_CONNECT_ON_NEXT",
            "When you click Next, a connection to the consolidated database"
                    + " will be made (if needed) and the database's schema will"
                    + " be compared to the schema in the synchronization model." },

        /* 265 */{"DEPLOY_WIZ_WIZT_REMOTE_TYPE", "Remote Database Deployment" },
        /* 266 */
        {
                "DEPLOY_WIZ_WIZD_REMOTE_TYPE",
                "You can choose the type of remote database the model will be deployed to." },
        /* 267 */
        {
                "DEPLOY_WIZ_QUES_REMOTE_TYPE",
                "Which type of remote database do you want to use?" },
        /* 268 */{"DEPLOY_WIZ_RADB_REMOTE_NEW_SA",
            "New &SQL Anywhere database" },
        /* 269 */{"DEPLOY_WIZ_SENT_REMOTE_NEW_SA",
            "This will create a new, full-featured database for Windows"
                    + " (including Windows Mobile), Linux, or UNIX platforms, using"
                    + " the remote schema from the synchronization model and default"
                    + " database creation options." },
        /* 270 */{"DEPLOY_WIZ_RADB_REMOTE_NEW_UL", "New &UltraLite database" },
        /* 271 */{"DEPLOY_WIZ_SENT_REMOTE_NEW_UL",
            "This will create a new, compact database for handheld,"
                    + " mobile or embedded devices, using the remote schema from the"
                    + " synchronization model and default database creation options." },
        /* 272 */
        {
                "DEPLOY_WIZ_RADB_REMOTE_EXISTING",
                "&Existing SQL Anywhere or UltraLite database" },
        /* 273 */{"DEPLOY_WIZ_SENT_REMOTE_EXISTING",
            "Choose this option if you already have a SQL Anywhere"
                    + " or UltraLite remote database. If the database has no tables,"
                    + " then deployment will add the remote schema from the"
                    + " synchronization model." },
        /* 274 */{"DEPLOY_WIZ_NOTE_REMOTE_TYPE",
            "Note: If you need non-default options for a new database,"
                    + " then create it before using this wizard (for example, by"
                    + " using the SQL Anywhere or UltraLite plug-ins)." },

        /* 275 */
        {
                "DEPLOY_WIZ_WIZT_NEW_SA_REMOTE",
                "New SQL Anywhere Remote Database" },
        /* 276 */
        {
                "DEPLOY_WIZ_WIZD_NEW_SA_REMOTE",
                "You can choose whether to make files for creating the database"
                        + " later, or to create the database directly." },
        /* 277 */
        {
                "DEPLOY_WIZ_QUES_NEW_SA_REMOTE",
                "How do you want to create a new SQL Anywhere remote database?" },
        /* 278 */
        {
                "DEPLOY_WIZ_CHKB_NEW_SA_REMOTE_SQL_FILE",
                "&Make a command file and a SQL file with commands to create"
                        + " the database" },
        /* 279 */
        {
                "DEPLOY_WIZ_SENT_NEW_SA_REMOTE_SQL_FILE",
                "This will create files that you can use in a remote task or"
                        + " run later to create a remote database. You must specify"
                        + " where you want to save the SQL file. The"
                        + " command file will be created in the same folder." },
        /* 280 */
        {
                "DEPLOY_WIZ_LBCM_NEW_SA_REMOTE_SQL_FILE_NAME",
                "&SQL file:" },
        /* 281 */
        {
                "DEPLOY_WIZ_BTTN_NEW_SA_REMOTE_SQL_BROWSE_FILE",
                "B&rowse" },
        /* 282 */{"DEPLOY_WIZ_CHKB_NEW_SA_REMOTE_DB",
            "&Create a remote SQL Anywhere database" },
        /* 283 */{"DEPLOY_WIZ_SENT_NEW_SA_REMOTE_DB",
            "This will create a remote SQL Anywhere database with default"
                    + " database creation options. You must specify where you want to"
                    + " save the main database file. A transaction log file"
                    + " will also be created in the same folder." },
        /* 284 */{"DEPLOY_WIZ_LBCM_NEW_SA_REMOTE_DB_FILE_NAME",
            "SQL Anywhere &database file:" },
        /* 285 */
        {
                "DEPLOY_WIZ_BTTN_NEW_SA_REMOTE_DB_BROWSE_FILE",
                "Br&owse" },

        /* 286 */{"DEPLOY_WIZ_WIZT_NEW_UL_REMOTE", "New UltraLite Remote Database" },
        /* 287 */
        {
                "DEPLOY_WIZ_WIZD_NEW_UL_REMOTE",
                "You can choose whether to make files for creating the database"
                        + " later, or to create the database directly." },
        /* 288 */
        {
                "DEPLOY_WIZ_QUES_NEW_UL_REMOTE",
                "How do you want to create a new UltraLite remote database?" },
        /* 289 */
        {
                "DEPLOY_WIZ_CHKB_NEW_UL_REMOTE_SQL_FILE",
                "&Make a command file and a SQL file with commands to create"
                        + " the database" },
        /* 290 */
        {
                "DEPLOY_WIZ_SENT_NEW_UL_REMOTE_SQL_FILE",
                "This will create files that you can use in a remote task or"
                        + " run later to create a remote database. You must specify"
                        + " where you want to save the SQL file. The"
                        + " command file will be created in the same folder." },
        /* 291 */{"DEPLOY_WIZ_LBCM_NEW_UL_REMOTE_SQL_FILE_NAME",
            "&SQL file:" },
        /* 292 */
        {
                "DEPLOY_WIZ_BTTN_NEW_UL_REMOTE_SQL_BROWSE_FILE", "B&rowse" },
        /* 293 */{"DEPLOY_WIZ_CHKB_NEW_UL_REMOTE_DB",
            "&Create a remote UltraLite database" },
        /* 294 */{"DEPLOY_WIZ_SENT_NEW_UL_REMOTE_DB",
            "This will create a remote UltraLite database with default"
                    + " database creation options. You must specify where you want"
                    + " to save the UltraLite database file on your desktop"
                    + " computer." },
        /* 295 */{"DEPLOY_WIZ_LBCM_NEW_UL_REMOTE_DB_FILE_NAME",
            "UltraLite &database file:" },
        /* 296 */{"DEPLOY_WIZ_BTTN_NEW_UL_REMOTE_DB_BROWSE_FILE", "Br&owse" },

        /* 297 */{"DEPLOY_WIZ_WIZT_REMOTE", "Existing Remote Database" },
        /* 298 */{"DEPLOY_WIZ_WIZD_REMOTE",
            "You can choose whether to deploy the remote database"
                    + " synchronization setup to a file (that you can use in a remote"
                    + " task or run later) or directly to a database." },
        /* 299 */
        {
                "DEPLOY_WIZ_QUES_REMOTE",
                "How do you want to deploy to the remote database?" },
        /* 300 */{"DEPLOY_WIZ_CHKC_REMOTE_FILE",
            "&Save changes to the following SQL file"
                    + " (and create a command file in the same folder):" },
        /* 301 */{"DEPLOY_WIZ_BTTN_REMOTE_BROWSE_FILE", "B&rowse" },
        /* 302 */{"DEPLOY_WIZ_CHKB_REMOTE_CREATE_SCHEMA",
            "&Include SQL commands to create the remote schema" },
        /* 303 */
        {
                "DEPLOY_WIZ_LBCM_REMOTE_TYPE",
                "R&emote database type:" },
        /* 304 */{"DEPLOY_WIZ_CMBO_REMOTE_TYPE_SA", "SQL Anywhere" },
        /* 305 */
        {
                "DEPLOY_WIZ_CMBO_REMOTE_TYPE_UL", "UltraLite" },
        /* 306 */{"DEPLOY_WIZ_CHKB_REMOTE_CONNECT",
            "Connect to the remote &database to directly apply the changes." },
        /* 307 */
        {
                "DEPLOY_WIZ_QUES_WHICH_REMOTE",
                "Which database do you want to deploy the remote synchronization setup to?" },
        /* 308 */{"DEPLOY_WIZ_BTTE_CHOOSE_REMOTE",
            "&Choose a remote database..." },

        /* 309 */
        {
                "DEPLOY_WIZ_WIZT_USER",
                "MobiLink User and Synchronization Profile" },
        /* 310 */
        {
                "DEPLOY_WIZ_WIZD_USER",
                "You can choose the user name and password for connecting to"
                        + " the MobiLink server, and the name for the synchronization"
                        + " profile that will store them. They do not need"
                        + " to match a database account." },
        /* 311 */{"DEPLOY_WIZ_QUEM_USER",
            "What &user name do you want to use for connecting to the"
                    + " MobiLink server?" },
        /* 312 */
        {
                "DEPLOY_WIZ_QUEM_USER_PASSWORD",
                "What &password do you want to use?" },
        /* 313 */{"DEPLOY_WIZ_NOTE_USER",
            "Note: The password is not masked above because it will be"
                    + " stored as plain text in the synchronization profile. It"
                    + " can be empty if you do not want to use password protection"
                    + " with default MobiLink authentication." },
        /* 314 */
        {
                "DEPLOY_WIZ_CHKB_USER_ADD",
                "&Register this user in the consolidated database for MobiLink authentication" },
        /* 315 */{"DEPLOY_WIZ_QUEM_USER_SYNC_PROFILE",
            "What do you want to name the &synchronization profile?" },
        /* 316 */
        {
                "DEPLOY_WIZ_SENT_NOTE_SUBSCRIPTION",
                "Note: The same name will be used for the subscription to publication '{0}'"
                        + " for the user." },

        /* 317 */{"DEPLOY_WIZ_WIZT_COMMON_STREAM_PARMS",
            "Synchronization Stream Parameters" },
        /* 318 */
        {
                "DEPLOY_WIZ_WIZD_COMMON_STREAM_PARMS",
                "You can choose the type of communication stream to use"
                        + " between the MobiLink client and server." },
        /* 319 */
        {
                "DEPLOY_WIZ_QUES_COMMON_STREAM_PARMS",
                "Which type of communication stream and port number"
                        + " do you want to use?" },
        /* 320 */
        {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_TCPIP",
                "&TCP/IP" },
        /* 321 */{"DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_TCPIP",
            "Use TCP/IP for the best performance." },
        /* 322 */
        {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_TLS",
                "T&LS" },
        /* 323 */{"DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_TLS",
            "Use TLS to add transport layer security to TCP/IP." },
        /* 324 */
        {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_HTTP",
                "&HTTP" },
        /* 325 */{"DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_HTTP",
            "Use HTTP if your firewall only allows HTTP or if you will"
                    + " later set up to synchronize through a web server." },
        /* 326 */
        {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_HTTPS",
                "HTTP&S" },
        /* 327 */{"DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_HTTPS",
            "Use HTTPS to add transport layer security to HTTP." },
        /* 328 */
        {
                "DEPLOY_WIZ_LBCM_COMMON_STREAM_PARMS_PORT",
                "&Port:" },
        /* 329 */{"DEPLOY_WIZ_NOTE_COMMON_STREAM_PARMS",
            "Note: If you want the client to use ActiveSync or HotSync,"
                    + " then after this wizard you may need to configure the client,"
                    + " ActiveSync provider, or HotSync conduit." },

        /* 330 */
        {
                "DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_TYPE",
                "Secure Stream Encryption Type" },
        /* 331 */
        {
                "DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_TYPE",
                "You can choose the type of encryption to use for"
                        + " the secure synchronization stream." },
        /* 332 */
        {
                "DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_TYPE",
                "Which type of encryption do you want to use?" },
        /* 333 */
        {
                "DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_RSA",
                "&RSA" },
        /* 334 */{"DEPLOY_WIZ_CHKB_SECURE_STREAM_PARMS_RSA_FIPS",
            "Use a FI&PS 140-2 certified implementation of RSA" },
        /* 335 */{"DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_RSA_FIPS",
            "Note: For FIPS-certified RSA encryption you must have the"
                    + " FIPS Security Add-on installed on the MobiLink server"
                    + " computer and on all remote MobiLink client computers." },
        /* 336 */
        {
                "DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_ECC",
                "&Elliptic Curve Cryptography (ECC)" },
        /* 337 */{"DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_ECC",
            "Note: For ECC encryption you must have the ECC Security"
                    + " Add-on installed on the MobiLink server computer and on all"
                    + " remote MobiLink client computers." },

        /* 338 */
        {
                "DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_SERVER",
                "Secure Stream Server Identity" },
        /* 339 */
        {
                "DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_SERVER",
                "You can choose the identity file to use for"
                        + " the encrypted synchronization stream." },
        /* 340 */{"DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_SERVER_CERT",
            "Which identity file do you want to use for"
                    + " the MobiLink server?" },
        /* 341 */{"DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_SERVER_CERT",
            "&Identity file:" },
        /* 342 */{"DEPLOY_WIZ_BTTN_SECURE_STREAM_PARMS_SERVER_BROWSE",
            "B&rowse" },
        /* 343 */{"DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_SERVER_CERT",
            "Note: You will need to provide the identity password when"
                    + " you run the file that will be generated for starting the"
                    + " MobiLink server." },

        /* 344 */
        {
                "DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_CLI",
                "Secure Stream Client Parameters" },
        /* 345 */
        {
                "DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_CLI",
                "You can choose the client security options to use for"
                        + " the encrypted synchronization stream." },
        /* 346 */
        {
                "DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_CLI_ROOT",
                "Which list of trusted root certificates do you want"
                        + " the client to use?" },
        /* 347 */{"DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_STORE",
            "The &client computer's certificate store" },
        /* 348 */{"DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_FILE",
            "The &trusted root certificates file specified below" },
        /* 349 */{"DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_ROOT_FILE",
            "Tru&sted root certificate file:" },
        /* 350 */
        {
                "DEPLOY_WIZ_SENT_SECURE_STREAM_PARMS_CLI_CERT",
                "Specify any other certificate acceptance criteria"
                        + " that you require for the client." },
        /* 351 */{"DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_COMPANY",
            "Certificate c&ompany:" },
        /* 352 */{"DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_UNIT",
            "Certificate &unit:" },
        /* 353 */
        {
                "DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_NAME",
                "Certificate na&me:" },

        /* 354 */{"DEPLOY_WIZ_WIZT_REMOTE_STREAM_PARMS",
            "Client Stream Parameters" },
        /* 355 */
        {
                "DEPLOY_WIZ_WIZD_REMOTE_STREAM_PARMS",
                "You can choose communication stream parameters that"
                        + " apply only to the remote MobiLink client." },
        /* 356 */
        {
                "DEPLOY_WIZ_QUES_REMOTE_STREAM_PARMS_HOST",
                "What is the host name or IP address of the MobiLink"
                        + " server computer?" },
        /* 357 */
        {
                "DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_HOST",
                "&Host:" },
        /* 358 */{"DEPLOY_WIZ_SENT_REMOTE_STREAM_PARMS_ADDITIONAL",
            "If you want to specify additional optional stream parameters"
                    + " for the MobiLink client, type them below as a semicolon-separated"
                    + " list." },
        /* 359 */
        {
                "DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_ADDITIONAL",
                "&Additional client stream options:" },

        /* 360 */{"DEPLOY_WIZ_WIZT_SERVER_STREAM_PARMS",
            "MobiLink Server Stream Parameters" },
        /* 361 */
        {
                "DEPLOY_WIZ_WIZD_SERVER_STREAM_PARMS",
                "You can specify optional communication stream parameters"
                        + " that apply only to the MobiLink server." },
        /* 362 */
        {
                "DEPLOY_WIZ_SENT_SERVER_STREAM_PARMS_ADDITIONAL",
                "If you want to specify additional optional stream parameters"
                        + " for the MobiLink server, type them below as a semicolon-separated"
                        + " list." },
        /* 363 */
        {
                "DEPLOY_WIZ_LBCM_SERVER_STREAM_PARMS_ADDITIONAL",
                "&Additional server stream options:" },

        /* 364 */
        {
                "DEPLOY_WIZ_WIZT_SERVER_VERBOSITY",
                "Verbosity For MobiLink Server" },
        /* 365 */
        {
                "DEPLOY_WIZ_WIZD_SERVER_VERBOSITY",
                "You can choose the level of information reported by"
                        + " the MobiLink server." },
        /* 366 */
        {
                "DEPLOY_WIZ_QUES_SERVER_VERBOSITY",
                "How much information do you want in the server window"
                        + " and message log?" },
        /* 367 */
        {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_NONE",
                "No &information per synchronization except warnings and errors" },
        /* 368 */
        {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MINIMUM",
                "&Minimum per-synchronization information (-v)" },
        /* 369 */
        {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_DEBUG",
                "&Typical debug verbosity (-vcnrs)" },
        /* 370 */
        {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MAXIMUM",
                "Ma&ximal verbosity (-v+)" },
        /* 371 */{"DEPLOY_WIZ_NOTE_SERVER_VERBOSITY",
            "Note: A high level of verbosity can adversely affect"
                    + " performance and should only be used during development." },
        /* 372 */
        {
                "DEPLOY_WIZ_CHKC_SERVER_VERBOSITY_FILE",
                "&Save message log to the following file (using -ot option):" },
        /* 373 */{"DEPLOY_WIZ_BTTN_SERVER_VERBOSITY_BROWSE", "B&rowse" },

        /* 374 */{"DEPLOY_WIZ_WIZT_SERVER_OPTIONS",
            "Options For MobiLink Server" },
        /* 375 */
        {
                "DEPLOY_WIZ_WIZD_SERVER_OPTIONS",
                "You can choose options for the MobiLink server that"
                        + " will be saved in a command file." },
        /* 376 */
        {
                "DEPLOY_WIZ_SENT_SERVER_OPTIONS_NAME",
                "You may give the MobiLink server a name to distinguish"
                        + " it from other MobiLink servers. Leave the field empty if you don't"
                        + " want to name the server." },
        /* 377 */
        {
                "DEPLOY_WIZ_QUEM_SERVER_OPTIONS_NAME",
                "What na&me do you want to give the MobiLink server?" },
        /* 378 */
        {
                "DEPLOY_WIZ_SENT_SERVER_OPTIONS_ADDITIONAL",
                "If you want to specify additional command-line parameters"
                        + " for the MobiLink server, type them below." },
        /* 379 */
        {
                "DEPLOY_WIZ_LBCM_SERVER_OPTIONS_ADDITIONAL",
                "&Additional MobiLink server command-line options:" },
        /* 380 */{"DEPLOY_WIZ_QUEM_SERVER_OPTIONS_BATCH_FILE",
            "&Where do you want to save the command file that will be"
                    + " generated for starting the MobiLink server?" },
        /* 381 */
        {
                "DEPLOY_WIZ_BTTN_SERVER_OPTIONS_BROWSE",
                "B&rowse" },

        /* 382 */{"DEPLOY_WIZ_WIZT_REMOTE_SA_VERBOSITY",
            "Verbosity For SQL Anywhere Remote Synchronization Client" },
        /* 383 */
        {
                "DEPLOY_WIZ_WIZD_REMOTE_SA_VERBOSITY",
                "You can choose the level of information reported by"
                        + " the remote SQL Anywhere synchronization client." },
        /* 384 */
        {
                "DEPLOY_WIZ_QUES_REMOTE_SA_VERBOSITY",
                "How much information do you want in the synchronization"
                        + " client (dbmlsync) window and message log?" },
        /* 385 */
        {
                "DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_MINIMUM",
                "&Minimum synchronization progress information" },
        /* 386 */
        {
                "DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_MEDIUM",
                "M&edium verbosity (-v)" },
        /* 387 */
        {
                "DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_DEBUG",
                "&Debug verbosity (-v+)" },
        /* 388 */{"DEPLOY_WIZ_NOTE_REMOTE_SA_VERBOSITY",
            "Note: A high level of verbosity can adversely affect"
                    + " performance and should only be used during development." },
        /* 389 */
        {
                "DEPLOY_WIZ_CHKC_REMOTE_SA_VERBOSITY_FILE",
                "&Save message log to the following file (using -ot option):" },
        /* 390 */{"DEPLOY_WIZ_BTTN_REMOTE_SA_VERBOSITY_BROWSE", "B&rowse" },

        /* 391 */{"DEPLOY_WIZ_WIZT_REMOTE_SA_OPTIONS",
            "Advanced Options For SQL Anywhere Remote Synchronization Client" },
        /* 392 */{"DEPLOY_WIZ_WIZD_REMOTE_SA_OPTIONS",
            "You can choose additional synchronization options for"
                    + " the remote SQL Anywhere synchronization client." },
        /* 393 */{"DEPLOY_WIZ_SENT_REMOTE_SA_OPTIONS_EXTENDED",
            "If you want to specify additional extended options for"
                    + " subscription '{0}', you can do so below." },
        /* 394 */
        {
                "DEPLOY_WIZ_LBCM_REMOTE_SA_OPTIONS_EXTENDED",
                "&Use the following table if you wish to enter additional extended options:" },
        /* 395 */
        {
                "DEPLOY_WIZ_SNTM_REMOTE_SA_OPTIONS_CMD_LINE",
                "&If you want to specify additional command-line"
                        + " options for the synchronization client (dbmlsync), type them below." },
        /* 396 */{"DEPLOY_WIZ_QUEM_REMOTE_SA_OPTIONS_BATCH_FILE",
            "&Where do you want to save the command file that will be"
                    + " generated for starting dbmlsync?" },
        /* 397 */
        {
                "DEPLOY_WIZ_BTTN_REMOTE_SA_OPTIONS_BROWSE",
                "B&rowse" },

        /* 398 */{"DEPLOY_WIZ_WIZT_REMOTE_UL_OPTIONS",
            "Advanced Options For UltraLite Remote Synchronization Client" },
        /* 399 */{"DEPLOY_WIZ_WIZD_REMOTE_UL_OPTIONS",
            "You can choose additional synchronization options for"
                    + " the UltraLite synchronization testing utility." },
        /* 400 */{"DEPLOY_WIZ_SENT_REMOTE_UL_OPTIONS_CMD_LINE",
            "In case you have not yet created your UltraLite application,"
                    + " you can use the ulsync utility to test synchronization with"
                    + " your UltraLite database (on Windows operating systems only)."
                    + " This wizard will create a command file that you can use to"
                    + " run ulsync." },
        /* 401 */
        {
                "DEPLOY_WIZ_LBLM_REMOTE_UL_OPTIONS_CMD_LINE",
                "&If you want to specify additional command line options"
                        + " for ulsync, type them below." },
        /* 402 */{"DEPLOY_WIZ_QUEM_REMOTE_UL_OPTIONS_BATCH_FILE",
            "&Where do you want to save the command file that will be"
                    + " generated for starting ulsync?" },
        /* 403 */{"DEPLOY_WIZ_BTTN_REMOTE_UL_OPTIONS_BROWSE", "B&rowse" },

        /* 404 */{"DEPLOY_WIZ_WIZT_SIS_LISTENER",
            "Server-Initiated Synchronization Listener" },
        /* 405 */
        {
                "DEPLOY_WIZ_WIZD_SIS_LISTENER",
                "You can choose options for the Listener used on"
                        + " the remote computer in server-initiated synchronization." },
        /* 406 */{"DEPLOY_WIZ_SENT_SIS_LISTENER_REMOTE_ID_FILE",
            "The Listener needs your remote database file (after it has"
                    + " been synchronized once) to obtain the remote ID. You will need"
                    + " to start the Listener in the same folder as the remote database"
                    + " file, or edit the Listener option file." },
        /* 407 */
        {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_REMOTE_ID_FILE",
                "R&emote database file name:" },
        /* 408 */
        {
                "DEPLOY_WIZ_BTTN_SIS_LISTENER_REMOTE_ID_FILE_BROWSE",
                "B&rowse" },
        /* 409 */
        {
                "DEPLOY_WIZ_QUES_SIS_LISTENER_ACTION",
                "What type of action do you want the Listener to perform"
                        + " when it is notified?" },
        /* 410 */{"DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_SA",
            "R&un SQL Anywhere MobiLink client (dbmlsync)" },
        /* 411 */{"DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_UL",
            "R&un UltraLite database synchronization test utility (ulsync)" },
        /* 412 */
        {
                "DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_POST",
                "&Post a Windows message to a window class" },
        /* 413 */
        {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_MSG",
                "Windows &message:" },
        /* 414 */
        {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_CLASS",
                "Window &class name:" },
        /* 415 */
        {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_CMD_LINE",
                "&Additional Listener (dblsn) command-line options:" },
        /* 416 */
        {
                "DEPLOY_WIZ_QUEM_SIS_LISTENER_BATCH_FILE",
                "&Where do you want to save the command file that will be"
                        + " generated for starting dblsn?" },
        /* 417 */{"DEPLOY_WIZ_BTTN_SIS_LISTENER_BATCH_FILE_BROWSE",
            "Br&owse" },
        /* 418 */{"DEPLOY_WIZ_NOTE_SIS_LISTENER_BATCH_FILE",
            "Note: A Listener option file, dblsn.txt, will be"
                    + " created in the same folder." },

        /* 419 */{"DEPLOY_WIZ_WIZT_FINISH",
            "Completing the Deploy Wizard" },
        /* 420 */
        {
                "DEPLOY_WIZ_WIZD_FINISH",
                "You have completed this wizard." },
        /* 421 */
        {
                "DEPLOY_WIZ_SENT_FINISH",
                "Click Finish to create the deployment files or write to"
                        + " the databases that you have chosen."
                        + " Any existing files with the same names will be overwritten." },
        /* 422 */
        {
                "DEPLOY_WARN_GENERIC_DBMS",
                "Unable to verify or install MobiLink system setup"
                        + " for database type '{0}' so you must prepare the database"
                        + " yourself to continue. Do you want to"
                        + " assume that the database has been set up for MobiLink?" },
        /* 423 */
        {
                "DEPLOY_WARN_UNMATCHED_MLSETUP",
                "The MobiLink system setup has either not been installed"
                        + " or does not match the expected version, so deployment may fail."
                        + " Do you want to assume that the database has been"
                        + " correctly set up for MobiLink and continue anyway?" },
        /* 424 */
        {
                "DEPLOY_ERRM_INVALID_MAPPING",
                "Model has at least one invalid table mapping."
                        + " Fix or remove any invalid mappings before deploying a model." },
        /* 425 */
        {
                "DEPLOY_WARN_GENERATED_SCRIPT_ERROR",
                "At least one generated event for the synchronization model has an"
                        + " error. See the Events page for the errors and use either"
                        + " it or the Mappings page to fix the errors before deploying." },
        /* 426 */
        {
                "DEPLOY_ERRM_SCRIPT_ERROR",
                "At least one event for the synchronization model has an"
                        + " error. See the Events page for the errors and use either"
                        + " it or the Mappings page to fix the errors before deploying." },
        /* 427 */
        {
                "DEPLOY_SENC_SCRIPT_ERROR_DETAILS",
                "Events with errors:" },
        /* 428 */
        {
                "DEPLOY_ERRM_EMPTY_SCHEMA",
                "Unable to load the schema, or schema has no tables. Choose"
                        + " another database." },
        /* 429 */
        {
                "DEPLOY_ERRM_SYNC_PROFILE_NAME",
                "You must have a synchronization profile name"
                        + " of less than 128 bytes." },
        /* 430 */{"DEPLOY_ERRM_USER_NAME",
            "You must have a MobiLink user name of less than 128 bytes." },
        /* 431 */
        {
                "DEPLOY_ERRM_INCOMPATIBLE_CONSOLIDATED_SCHEMA",
                "The connected database schema does not match the consolidated schema"
                        + " of the synchronization model. Choose another database or"
                        + " update the consolidated database schema in your synchronization model." },
        /* 432 */
        {
                "DEPLOY_ERRM_INCOMPATIBLE_REMOTE_SCHEMA",
                "The connected database schema does not match the remote schema"
                        + " of the synchronization model. Choose another database or"
                        + " update the remote database schema in your synchronization model." },
        /* 433 */
        {
                "DEPLOY_ERRM_UL_COLUMN_SUBSET",
                "Cannot deploy to an UltraLite remote database because some"
                        + " synchronized tables do not have all columns synchronized."
                        + " See the details for the list of tables with unsynchronized columns." },
        /* 434 */
        {
                "DEPLOY_ERRM_NON_UL_TYPE",
                "The remote schema contains columns with types that are not"
                        + " supported by UltraLite." },
        /* 435 */
        {
                "DEPLOY_WARN_UL_NATIONAL_CHAR",
                "The new UltraLite remote database will use CHAR or VARCHAR for"
                        + " NCHAR and NVARCHAR columns, with maximum lengths of {0} bytes."
                        + " The remote schema contains NCHAR or NVARCHAR columns with character"
                        + " lengths that allow values larger than {0} bytes, so downloaded values"
                        + " might cause truncation errors." },
        /* 436 */
        {
                "DEPLOY_WARN_UL_SPATIAL_SUBSET",
                "Some spatial columns in the remote schema are not restricted to"
                        + " point values, but spatial columns in UltraLite databases"
                        + " are. Only point values should be downloaded to these columns." },
        /* 437 */
        {
                "DEPLOY_WARN_UL_VARBIT_CONVERTED",
                "The remote schema contains VARBIT or LONG VARBIT columns that are"
                        + " not supported by UltraLite. These will be converted to VARCHAR"
                        + " or LONG VARCHAR columns." },
        /* 438 */
        {
                "DEPLOY_WARN_UNSUPPORTED_UL_DEFAULT",
                "Some column default values in the remote schema are not supported by"
                        + " UltraLite, so the UltraLite database will not have default"
                        + " values for those columns. See the details for the column"
                        + " default values that could not be copied." },

        /* 439 */
        {
                "DEPLOY_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA",
                "Loading Consolidated Database Schema" },
        /* 440 */{"DEPLOY_WIZ_WINT_LOADING_REMOTE_SCHEMA",
            "Loading Remote Database Schema" },
        /* 441 */
        {
                "TOTD_LOGFILE_VIEWER",
                "You can browse and search MobiLink server log files with the MobiLink Server Log File Viewer tool."},
        /* 442 */
        {
                "TOTD_END_TO_END_ENCRYPT",
                "MobiLink synchronization streams and clients support protocol-level end-to-end encryption."},
        /* 443 */
        {
                "TOTD_LOAD_BALANCING",
                "Load balancing and failover support has been added to server-initiated-synchronization support in the MobiLink server farm environment."},
        /* 444 */
        {
                "TOTD_MLPROJECT",
                "MobiLink projects are new in version 12. They are user-defined collections of related consolidated databases, synchronization models, and remote tasks."},
        /* 445 */
        {
                "TOTD_SQLPASSTHRU_DEPRECATED",
                "The SQL passthrough has been replaced by Remote Tasks in version 12.  SQL passthrough has been deprecated, but is supported by MobiLink 12 and later servers for those clients running version 11 software."},

};

    /**
     * The `ListResourceBundle` base class calls this method to get its raw rows. It loads them
     * into its lookup map once per bundle instance, on the first key request or key listing.
     */
    @Override
    public Object[][] getContents() {
        // The method returns the shared static array itself, not a copy, so every instance of this
        // bundle reads the same rows. A change made to the array before an instance builds its map
        // would show up in that instance's lookups. A change made after the map is built would
        // not.
        return contents;
    }
}
