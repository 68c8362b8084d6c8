/*
 * German-language entries for a resource bundle, keyed by fixed identifiers that cover the
 * MobiLink plug-in's background tasks, the sync-model and deployment wizards, deployment warnings
 * and errors, and tips. The class supplies one two-dimensional table of key/text pairs through
 * getContents. The ListResourceBundle machinery reads that table and answers lookups by key. Some
 * texts carry numbered placeholders such as {0} and {1}, which callers fill with owner names,
 * versions, file names or byte limits.
 */
package com.sybase.mobilink.plugin.lang;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden, so lookups, key enumeration and parent fallback all come from
 * ListResourceBundle. ResourceBundle.getBundle picks this class for a German locale because of the
 * "_de" suffix on the class name. A key missing from this table is looked for in any parent bundle
 * in the lookup chain, and a key found nowhere ends in a MissingResourceException.
 */
public class MLResourceBundle2_de extends ListResourceBundle
{
    /**
     * Each inner array is one pair: index 0 is the String key and index 1 is the German text.
     * ListResourceBundle turns these pairs into its lookup map, and a null key or null value there
     * raises a NullPointerException. Keys are grouped by prefix: COLMAP, MLSYSTEMCHECK,
     * MLSYSTEMINSTALL, SCHEMALOAD, SCRIPTGEN, PROPGEN and TBLMAP for tasks, SYNCMODEL_WIZ and
     * DEPLOY_WIZ for wizard pages, DEPLOY_WARN and DEPLOY_ERRM for checks, and TOTD for tips. For
     * example, looking up "DEPLOY_WIZ_CMBO_REMOTE_TYPE_SA" yields "SQL Anywhere". Placeholder
     * indexes need not appear in order: the upgrade question uses {0}, then {2}, then {1}, so each
     * index must stay tied to the argument the caller passes in that position.
     */
    static final Object[][] contents =
        {
            {
                "COLMAP_TASK_ERRM_OUT_OF_MEM",
                "Der Speicher der JVM wurde beim Ermitteln der vorgeschlagenen Spaltenzuordnungen beinahe aufgebraucht, daher werden nur Zuordnungen zwischen gleichlautenden Spalten generiert."
            },
            {"MLSYSTEMCHECK_TASK_SENE_CHECKING", "MobiLink-Systemeinrichtung wird überprüft..."},
            {
                "MLSYSTEMCHECK_TASK_ERRM_CORRUPT",
                "Es wurde eine unbekannte oder geänderte Version der MobiLink-Systemeinrichtung unter Eigentümer '{0}' gefunden."
            },
            {
                "MLSYSTEMCHECK_TASK_ERRM_CANNOT_DETECT",
                "Konfiguration des MobiLink-Systems kann nicht geprüft werden."
            },
            {"MLSYSTEMCHECK_TASK_ERRM_CLOSEST_DIFF", "Unterschiede zur nächsten bekannten Version ({0}):"},
            {"MLSYSTEMCHECK_TASK_ERRM_MISSING_DIFF", "Unterschiede zu einem MobiLink-System ohne Konfiguration:"},
            {
                "MLSYSTEMCHECK_TASK_ERRM_INSTALL_NOT_FOUND",
                "MobiLink-Systemeinrichtung kann nicht geprüft werden, da das SQL Anywhere-Installationsverzeichnis nicht gefunden wurde. Die Umgebungsvariable '{0}' wurde nicht richtig festgelegt."
            },
            {
                "MLSYSTEMCHECK_TASK_ERRM_MISSING_SCRIPT",
                "MobiLink-Systemeinrichtung kann nicht installiert oder aktualisiert werden, da die Skriptdatei nicht geöffnet werden kann."
            },
            {
                "MLSYSTEMCHECK_TASK_SENT_INSTALLED",
                "MobiLink-Systemeinrichtung, Version '{0}', ist unter Eigentümer '{1}' installiert."
            },
            {"MLSYSTEMCHECK_TASK_WINT_CHECKING", "Auf MobiLink-Systemeinrichtung überprüfen"},
            {
                "MLSYSTEMINSTALL_QUES_ML_SUPPORT_INSTALL",
                "Version '{0}' der MobiLink-Systemeinrichtung ist nicht in der verbundenen Datenbank unter dem Eigentümer '{1}' installiert. Soll diese Version jetzt installiert werden?"
            },
            {
                "MLSYSTEMINSTALL_QUES_ML_SUPPORT_UPGRADE",
                "Version '{0}' der MobiLink-Systemeinrichtung ist in der verbundenen Datenbank unter dem Eigentümer '{2}' installiert. Soll ein Upgrade auf Version '{1}' vorgenommen werden?"
            },
            {"MLSYSTEMINSTALL_TASK_SENE_INSTALLING", "MobiLink-Systemeinrichtung wird installiert..."},
            {
                "MLSYSTEMINSTALL_TASK_SENE_INSTALL_FOR_OWNER",
                "MobiLink-Systemeinrichtung wird installiert, während Sie als Benutzer '{0}' verbunden sind..."
            },
            {
                "MLSYSTEMINSTALL_TASK_SENE_UPGRADE_FOR_OWNER",
                "Upgrade der MobiLink-Systemeinrichtung von Version '{1}' wird vorgenommen, während Sie als Benutzer '{0}' verbunden sind..."
            },
            {
                "MLSYSTEMINSTALL_TASK_SENT_OWNER_MISMATCH",
                "Version '{0}' der MobiLink-Systemeinrichtung von Eigentümer '{1}' ermittelt. Ein Upgrade des MobiLink-Systemeinrichtung kann nicht vorgenommen werden, da Sie als andere Benutzer ('{2}') verbunden sind. Sie müssen das Upgrade-Skript entweder manuell ausführen oder sich als '{1}' verbinden."
            },
            {"MLSYSTEMINSTALL_TASK_WINT_INSTALLING", "MobiLink-Systemeinrichtung wird installiert"},
            {"SCHEMALOAD_TASK_SUBT_LOADED_OWNER", "Geladener Eigentümer {0} "},
            {"SCHEMALOAD_TASK_SUBT_LOADED_TABLE", "Tabelle {0} wurde geladen "},
            {"SCRIPTGEN_TASK_SENE_GENERATING", "Ereignisse werden generiert. . ."},
            {"SCRIPTGEN_TASK_SENE_DONE_GENERATING", "Generierung von Ereignissen abgeschlossen."},
            {"SCRIPTGEN_TASK_WINT_GENERATING", "Ereignisse werden generiert"},
            {"PROPGEN_TASK_SENE_GENERATING", "Eigenschaften werden generiert. . ."},
            {"PROPGEN_TASK_SENE_DONE_GENERATING", "Generierung von Eigenschaften abgeschlossen."},
            {
                "TBLMAP_TASK_ERRM_OUT_OF_MEM",
                "Der Speicher der JVM wurde beim Ermitteln der vorgeschlagenen Tabellenzuordnungen beinahe aufgebraucht, daher werden nur Zuordnungen zwischen gleichlautenden Tabellen generiert."
            },
            {"DEPLOY_TASK_SENE_GENERATING", "Deployment läuft. . . "},
            {"DEPLOY_TASK_SENE_PRE_DEPLOY", "Deployment-Umfang wird ermittelt. . ."},
            {"DEPLOY_TASK_SUBT_DEPLOYING_TO", "Deployment für '{0}'."},
            {"DEPLOY_TASK_SUBT_DONE_DEPLOYING_TO", "Deployment für '{0}' ist abgeschlossen."},
            {"DEPLOY_TASK_SUBT_ADDED_USER", "MobiLink-Benutzer '{0}' wurde hinzugefügt."},
            {"DEPLOY_TASK_SUBT_UPDATED_USER", "MobiLink-Benutzer '{0}' wurde aktualisiert."},
            {
                "DEPLOY_TASK_ERRM_SCRIPT_ERRORS",
                "Mindestens ein Ereignis für das Synchronisationsmodell enthält einen Fehler."
            },
            {"DEPLOY_TASK_SENC_SCRIPT_ERRORS", "Ereignisse mit Fehlern:"},
            {"DEPLOY_TASK_ERRM_DB_ERASE_FAILED", "Datenbank konnte nicht gelöscht werden"},
            {"DEPLOY_TASK_ERRM_DB_INIT_FAILED", "Datenbank konnte nicht erstellt werden"},
            {
                "DEPLOY_TASK_ERRM_ULINIT_NOT_SUPPORTED",
                "UltraLite-Datenbank kann nicht erstellt werden, da das Dienstprogramm ulinit nur unter Windows, Mac und Linux ausgeführt werden kann."
            },
            {"SYNCMODEL_WIZ_WINT_CREATE_MODEL", "Assistent zum Erstellen eines Synchronisationsmodells"},
            {"SYNCMODEL_WIZ_WINT_UPDATE_SCHEMA", "Assistent zur Schemaaktualisierung"},
            {
                "SYNCMODEL_WIZ_ERRM_CREATE_NO_CONSOLIDATED_DATABASES",
                "Sie müssen diesem Projekt eine konsolidierte Datenbank hinzufügen, bevor Sie ein Synchronisationsmodell erstellen können."
            },
            {
                "SYNCMODEL_WIZ_ERRM_UPDATE_NO_CONSOLIDATED_DATABASES",
                "Sie müssen diesem Projekt eine konsolidierte Datenbank hinzufügen, bevor Sie das Schema der konsolidierten Datenbank dieses Modells aktualisieren können."
            },
            {"SYNCMODEL_WIZ_WIZT_NAME", "Willkommen"},
            {
                "SYNCMODEL_WIZ_WIZD_NAME",
                "Mit dem Assistenten können Sie ein neues MobiLink-Synchronisationsmodell erstellen."
            },
            {
                "SYNCMODEL_WIZ_SENT_WELCOME",
                "Ein MobiLink-Synchronisationsmodell gibt an, welche Tabellen und Spalten synchronisiert werden sollen, und legt verschiedene Synchronisationsoptionen fest."
            },
            {
                "SYNCMODEL_WIZ_SENT_INTRO",
                "Mit diesem Assistenten legen Sie zunächst eine Synchronisationszuordnung zwischen den Schemata der konsolidierten Datenbank und der entfernten Datenbank fest. Anschließend wählen Sie die Download- und Upload-Optionen für die Synchronisationen aus."
            },
            {
                "SYNCMODEL_WIZ_SENT_INTRO2",
                "Nach der Ausführung des Assistenten können Sie das Modell überprüfen und in entfernten und konsolidierten Datenbanken per Deployment bereitstellen. Die Datenbanken werden erst geändert, wenn Sie das Modell per Deployment bereitstellen."
            },
            {"SYNCMODEL_WIZ_QUEM_NAME", "Wie &lautet der Name des neuen Synchronisationsmodells?"},
            {"SYNCMODEL_WIZ_QUEM_MODEL_FOLDER", "Welc&her Ordner soll für die Datei des neuen Synchronisationsmodells verwendet werden?"},
            {"SYNCMODEL_WIZ_BTTN_BROWSE_MODEL_FOLDER", "Du&rchsuchen"},
            {"SYNCMODEL_WIZ_LABC_MODEL_FILE_PATH", "Das Synchronisationsmodell wird in der folgenden Datei gespeichert:"},
            {"SYNCMODEL_WIZ_SENT_TO_CONTINUE_CLICK_NEXT", "Um fortzufahren, klicken Sie auf 'Weiter'."},
            {"SYNCMODEL_WIZ_WIZT_UPDATE_SCHEMA", "Willkommen"},
            {
                "SYNCMODEL_WIZ_WIZD_UPDATE_SCHEMA",
                "Mit diesem Assistenten können Sie das Schema der konsolidierten und der entfernten Datenbank in Ihrem Synchronisationsmodell aktualisieren."
            },
            {"SYNCMODEL_WIZ_QUES_UPDATE_SCHEMA", "Welches Schema soll aktualisiert werden?"},
            {"SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_CONSOLIDATED", "Das Schema der &konsolidierten Datenbank"},
            {"SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_REMOTE", "Das Schema der &entfernten Datenbank"},
            {
                "SYNCMODEL_WIZ_RADB_UPDATE_SCHEMA_BOTH",
                "Das Schema der konsolidierten &und der entfernten Datenbank"
            },
            {"SYNCMODEL_WIZ_WIZT_PKEY", "Primärschlüssel-Anforderungen"},
            {
                "SYNCMODEL_WIZ_WIZD_PKEY",
                "Ihre Anwendungen und Datenbanken müssen die Primärschlüssel-Anforderungen für die MobiLink-Synchronisation erfüllen."
            },
            {
                "SYNCMODEL_WIZ_QUES_PKEY",
                "Erfüllen Ihre Datenbanken und Anwendungen die folgenden Anforderungen?"
            },
            {"SYNCMODEL_WIZ_CHKB_PKEY_EXISTS", "&Alle Tabellen haben Primärschlüssel"},
            {
                "SYNCMODEL_WIZ_SENT_PKEY_EXISTS",
                "MobiLink verwendet Primärschlüssel, um Zeilen zwischen synchronisierten Tabellen zuzuordnen."
            },
            {"SYNCMODEL_WIZ_CHKB_PKEY_NO_UPDATE", "Die A&nwendungen aktualisieren die Primärschlüssel nicht"},
            {
                "SYNCMODEL_WIZ_SENT_PKEY_NO_UPDATE",
                "Primärschlüsselwerte in mit MobiLink synchronisierten Tabellen dürfen nie aktualisiert werden."
            },
            {
                "SYNCMODEL_WIZ_CHKB_PKEY_UNIQUE",
                "Es ist &sichergestellt, dass neue Zeilen eindeutige Primärschlüssel haben."
            },
            {
                "SYNCMODEL_WIZ_SENT_PKEY_UNIQUE",
                "Eingefügte Zeilen müssen Primärschlüsselwerte haben, die in allen synchronisierten Datenbanken eindeutig sind."
            },
            {
                "SYNCMODEL_WIZ_SENT_PKEY_UNIQUE2",
                "Es wird empfohlen, globale Autoinkrement-Werte für Primärschlüssel zu verwenden, um die Eindeutigkeit sicherzustellen. Eine weitere häufig verwendete Möglichkeit ist, in den Primärschlüssel eine Spalte mit einer eindeutigen Datenbank-ID, wie etwa  der ID der entfernten MobiLink-Datenbank, einzubeziehen. Andere Verfahren verwenden universell eindeutige IDs (UUIDs) oder Primärschlüssel-Pools."
            },
            {
                "SYNCMODEL_WIZ_CHKB_PKEY_DO_NOT_SHOW_AGAIN",
                "&Diese Seite der Primärschlüssel-Anforderungen nicht erneut anzeigen"
            },
            {"SYNCMODEL_WIZ_WIZT_CONSOLIDATED", "Schema der konsolidierten Datenbank"},
            {
                "SYNCMODEL_WIZ_WIZD_CONSOLIDATED",
                "Sie können eine Datenquelle für die Erstellung des Schemas der konsolidierten Datenbank auswählen."
            },
            {
                "SYNCMODEL_WIZ_WIZD_CONSOLIDATED_UPDATE_SCHEMA",
                "Sie können eine Datenquelle für die Aktualisierung des Schemas der konsolidierten Datenbank auswählen."
            },
            {
                "SYNCMODEL_WIZ_SENT_CONS",
                "MobiLink ermöglicht es Ihnen, Daten zwischen einer zentralen Datenquelle (konsolidierte Datenquelle) und mehreren entfernten Datenbanken zu synchronisieren. Die konsolidierte Datenquelle kann eine Datenbank oder ein kompatibler Anwendungsserver sein, aber bei diesem Assistenten müssen Sie eine Datenbank angeben. Unterstützte konsolidierte Datenbanken sind: SQL Anywhere Server, Sybase Adaptive Server Enterprise, Sybase IQ, Oracle, Microsoft SQL Server und IBM DB2 UDB (Windows, Linux und Unix)."
            },
            {
                "SYNCMODEL_WIZ_SENT_CONS_UPDATE",
                "Um das konsolidierte Datenbankschema des Synchronisationsmodells zu aktualisieren, müssen Sie eine Verbindung mit einer Datenbank mit dem aktualisierten Schema herstellen. Folgende konsolidierte Datenbanken werden unterstützt: SQL Anywhere Server, Sybase Adaptive Server Enterprise, Oracle, Microsoft SQL Server und IBM DB2 UDB (Windows, Linux und Unix)."
            },
            {
                "SYNCMODEL_WIZ_QUES_WHICH_CONS",
                "Welche &Datenbank soll verwendet werden, um das Schema für die konsolidierte Datenbank zu erstellen?"
            },
            {
                "SYNCMODEL_WIZ_SENT_CONNECT_ON_NEXT",
                "Wenn Sie auf \"Weiter\" klicken, wird eine Verbindung zu der konsolidierten Datenbank hergestellt (falls erforderlich) und das Schema der Datenbank wird geladen."
            },
            {
                "SYNCMODEL_WIZ_QUES_WHICH_CONS_UPDATE",
                "Welche &Datenbank soll verwendet werden, um das konsolidierte Datenbankschema für das Synchronisationsmodell zu aktualisieren?"
            },
            {
                "SYNCMODEL_WIZ_SENT_CHOOSE_OWNER",
                "Das Laden des Schemas der konsolidierten Datenbank für alle Eigentümer kann sehr lange dauern. Sie können die Zeit reduzieren, indem Sie nur das Schema für die Teilgruppe von Eigentümern laden, deren Tabellen Sie für die Synchronisation benötigen."
            },
            {"SYNCMODEL_WIZ_DLG_WINT_CHOOSE_OWNER", "Eigentümer von konsolidierten Schemas"},
            {"SYNCMODEL_WIZ_RADB_USE_ALL_OWNERS", "Datenbankschema für &alle Eigentümer laden"},
            {"SYNCMODEL_WIZ_RADB_USE_SUBSET_OWNERS", "Datenbankschema nur für ausgewählte &Eigentümer laden"},
            {"SYNCMODEL_WIZ_LBCM_SELECT_OWNERS", "Wählen &Sie die Eigentümer, deren Schema Sie laden möchten:"},
            {"SYNCMODEL_WIZ_WIZT_REMOTE", "Schema der entfernten Datenbank"},
            {
                "SYNCMODEL_WIZ_WIZD_REMOTE",
                "Sie können wählen, von wo das entfernte Datenbankschema bezogen werden soll."
            },
            {
                "SYNCMODEL_WIZ_WIZD_REMOTE_UPDATE_SCHEMA",
                "Sie können wählen, von wo das entfernte Datenbankschema aktualisiert werden soll."
            },
            {"SYNCMODEL_WIZ_QUES_EXISTING", "Ist eine entfernte Datenbank vorhanden?"},
            {"SYNCMODEL_WIZ_RADB_EXISTING_NO", "&Nein, entferntes Datenbankschema erstellen"},
            {
                "SYNCMODEL_WIZ_SENT_EXISTING_NO",
                "Sie müssen Tabellen aus dem konsolidierten Schema auswählen, um das neue Schema für die entfernte Datenbank zu erstellen."
            },
            {"SYNCMODEL_WIZ_RADB_EXISTING_YES", "&Ja, eine vorhandene entfernte Datenbank verwenden"},
            {
                "SYNCMODEL_WIZ_SENT_EXISTING_YES",
                "Verbindung zu einem vorhandenen SQL Anywhere Server oder einer SQL Anywhere UltraLite-Datenbank herstellen, um das entfernte Schema zu beziehen."
            },
            {
                "SYNCMODEL_WIZ_QUES_EXISTING_UPDATE_SCHEMA",
                "Wie soll das entfernte Schema im Synchronisationsmodell aktualisiert werden?"
            },
            {
                "SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_CONS",
                "&Mithilfe des Schemas der konsolidierten Datenbank"
            },
            {
                "SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_CONS",
                "Sie müssen Tabellen aus dem konsolidierten Schema auswählen, um das neue Schema für die entfernte Datenbank zu aktualisieren."
            },
            {
                "SYNCMODEL_WIZ_RADB_EXISTING_UPDATE_SCHEMA_REMOTE",
                "Mithilfe einer &vorhandenen entfernten Datenbank"
            },
            {
                "SYNCMODEL_WIZ_SENT_EXISTING_UPDATE_SCHEMA_REMOTE",
                "Verbindung zu einem vorhandenen SQL Anywhere Server oder einer SQL Anywhere UltraLite-Datenbank herstellen, um das entfernte Schema zu aktualisieren."
            },
            {"SYNCMODEL_WIZ_BTTE_CHOOSE_REMOTE", "&Entfernte Datenbank auswählen..."},
            {"SYNCMODEL_WIZ_WIZT_NEW_REMOTE", "Neues entferntes Datenbankschema"},
            {
                "SYNCMODEL_WIZ_WIZD_NEW_REMOTE",
                "Sie können die konsolidierten Tabellen auswählen, die Sie zum Festlegen der entfernten Datenbanken verwenden wollen."
            },
            {
                "SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO",
                "Eine entfernte Datenbank wird mit Tabellen erstellt, die mit den Tabellen übereinstimmen, die Sie unten aus der konsolidierten Datenbank auswählen. Die Synchronisation wird zwischen den übereinstimmenden entfernten und konsolidierten Tabellen ausgeführt."
            },
            {
                "SYNCMODEL_WIZ_SENT_NEW_TABLES_INTRO_UPDATE",
                "Das Schema der entfernten Datenbank wird mit Tabellen aktualisiert, die mit den unten aus dem Schema der konsolidierten Datenbank ausgewählten Tabellen übereinstimmen. Zum Einrichten neuer Zuordnungen dieser Tabellen verwenden Sie den Tabellenzuordnungseditor auf der Registerkarte 'Zuordnungen'."
            },
            {
                "SYNCMODEL_WIZ_QUEM_WHICH_CONS_TABLES",
                "Welche &konsolidierten Datenbanktabellen und Spalten sollen in der entfernten Datenbank enthalten sein?"
            },
            {
                "SYNCMODEL_WIZ_LABL_NEW_REMOTE_HIDE_SHADOW_TABLES",
                "&Tabellen ausblenden, die wie Synchronisationsmodell-Schattentabellen benannt sind (da diese nicht kopiert werden sollen)"
            },
            {"SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE", "Vorhandene entfernte Datenbank"},
            {
                "SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE",
                "Sie können die zu synchronisierenden konsolidierten Tabellen auswählen."
            },
            {"SYNCMODEL_WIZ_WIZT_EXISTING_REMOTE_ADD_MAPPINGS", "Zuzuordnende Tabellen"},
            {
                "SYNCMODEL_WIZ_WIZD_EXISTING_REMOTE_ADD_MAPPINGS",
                "Sie können die zu synchronisierenden zusätzlichen konsolidierten Tabellen auswählen."
            },
            {
                "SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES",
                "Welche &konsolidierten Datenbanktabellen sollen synchronisiert werden?"
            },
            {
                "SYNCMODEL_WIZ_QUEM_WHICH_CONSOLIDATED_TABLES_ADD_MAPPINGS",
                "Welche nicht &synchronisierten, konsolidierten Datenbanktabellen sollen nun synchronisiert werden?"
            },
            {
                "SYNCMODEL_WIZ_LABL_EXISTING_REMOTE_HIDE_SHADOW_TABLES",
                "&Tabellen ausblenden, die wie Synchronisationsmodell-Schattentabellen benannt sind (da diese nicht synchronisiert werden sollen)"
            },
            {"SYNCMODEL_WIZ_WIZT_TABLE_MAPPINGS", "Zuordnung der Tabellensynchronisation"},
            {
                "SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS",
                "Sie können die Zuordnung zwischen konsolidierten und entfernten Tabellen festlegen."
            },
            {
                "SYNCMODEL_WIZ_WIZD_TABLE_MAPPINGS_ADD_MAPPINGS",
                "Sie können die Zuordnungen zwischen konsolidierten und entfernten Tabellen festlegen, die dem Synchronisationsmodell hinzugefügt werden sollen."
            },
            {
                "SYNCMODEL_WIZ_SENT_TABLE_MAPPING_INTRO",
                "Sie können für jede konsolidierte, zu synchronisierende Tabelle die Synchronisationsrichtung und die entsprechende entfernte Datenbanktabelle auswählen."
            },
            {
                "SYNCMODEL_WIZ_SENT_TABLE_MAPPING_2ND",
                "Zu einem späteren Zeitpunkt versucht der Assistent, die Spalten jeder einzelnen konsolidierten Tabelle zuzuordnen. Nach der Beendigung des Assistenten können Sie Änderungen vornehmen."
            },
            {
                "SYNCMODEL_WIZ_SENT_TABLE_MAPPING_3RD",
                "Nach der Beendigung des Assistenten sollten Sie die Spaltenzuordnungen überprüfen (und gegebenenfalls fertig stellen) und die gewünschten Änderungen vornehmen. Mithilfe der Spalte 'Status' des Tabellenzuordnungs-Editors auf der Registerkarte 'Zuordnungen' können Sie feststellen, ob die Spaltenzuordnung abgeschlossen wurde."
            },
            {
                "SYNCMODEL_WIZ_ERRM_TABLE_MAPPINGS_UNFINISHED",
                "Nicht alle konsolidierten Tabellen sind zugeordnet. Jede synchronisierte, konsolidierte Tabelle muss einer entfernten Tabelle zugeordnet sein."
            },
            {"SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE", "Downloadtyp"},
            {"SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE", "Sie können den Downloadtyp auswählen."},
            {"SYNCMODEL_WIZ_QUES_DOWNLOAD_TYPE", "Welcher Downloadtyp soll standardmäßig verwendet werden?"},
            {"SYNCMODEL_WIZ_RADB_TIMESTAMP_DOWNLOAD", "Ze&itstempelbasierter Download"},
            {
                "SYNCMODEL_WIZ_SENT_TIMESTAMP_DOWNLOAD",
                "Nur Zeilen herunterladen, die seit dem letzten Download geändert wurden."
            },
            {"SYNCMODEL_WIZ_RADB_SNAPSHOT_DOWNLOAD", "&Snapshot-Download"},
            {
                "SYNCMODEL_WIZ_SENT_SNAPSHOT_DOWNLOAD",
                "Bei jeder Synchronisation alle Zeilen herunterladen, selbst wenn sie zuvor bereits heruntergeladen wurden."
            },
            {"SYNCMODEL_WIZ_RADB_CUSTOM_DOWNLOAD", "Ben&utzerdefinierte Downloadlogik"},
            {
                "SYNCMODEL_WIZ_SENT_CUSTOM_DOWNLOAD",
                "Sie erstellen eigene download_cursor- und download_delete_cursor-Skripten, anstatt sie automatisch zu erzeugen. Sie können sie im Ereignis-Editor erstellen."
            },
            {
                "SYNCMODEL_WIZ_NOTE_DOWNLOAD_TYPE",
                "Hinweis: Wenn Sie für bestimmte Tabellen unterschiedliche Optionen verwenden wollen, können Sie die Einstellungen für diese Tabellen ändern, nachdem Sie diesen Assistenten beendet haben."
            },
            {"SYNCMODEL_WIZ_WIZT_DOWNLOAD_TYPE_TIMESTAMP", "Zeitstempel-Downloadoptionen"},
            {
                "SYNCMODEL_WIZ_WIZD_DOWNLOAD_TYPE_TIMESTAMP",
                "Sie können die Implementierungsoptionen für zeitstempelbasierte Downloads auswählen."
            },
            {
                "SYNCMODEL_WIZ_SENT_TIMESTAMP_OPTIONS",
                "Die Option für den Download nach Zeitstempeln erfordert in jeder konsolidierten Tabelle eine Zeitstempelspalte, um Änderungen von Zeilen zu protokollieren."
            },
            {
                "SYNCMODEL_WIZ_SENT_USE_TIMESTAMP_COLUMNS",
                "Die Spalte wird jeder synchronisierten Tabelle der konsolidierten Datenbank hinzugefügt, sofern sie noch nicht vorhanden ist. Sie ist von der Synchronisation ausgeschlossen. Mit dieser Option können Sie bei der Auswahl der Download-Daten eine Verknüpfung mit einer Schattentabelle vermeiden."
            },
            {"SYNCMODEL_WIZ_CHKB_USE_COLUMN_DEFAULT", "Spa&ltenstandardwert anstatt eines Triggers verwenden"},
            {
                "SYNCMODEL_WIZ_SENT_USE_SHADOW_TABLES",
                "Für jede synchronisierte konsolidierte Datenbanktabelle wird eine Schattentabelle erstellt. Verwenden Sie eine Schattentabelle, wenn das konsolidierte Schema nicht verändert werden soll."
            },
            {"SYNCMODEL_WIZ_LBCM_TIMESTAMP_COLUMN_NAME", "Name der Zeitstem&pel-Spalte:"},
            {
                "SYNCMODEL_WIZ_RADB_USE_TIMESTAMP_COLUMNS",
                "Zeit&stempel-Spalten in synchronisierten Tabellen verwenden"
            },
            {
                "SYNCMODEL_WIZ_RADB_USE_SHADOW_TABLES",
                "Scha&ttentabellen für Zeitstempelspalten verwenden"
            },
            {"SYNCMODEL_WIZ_WIZT_DOWNLOAD_DELETES", "Löschungen herunterladen"},
            {
                "SYNCMODEL_WIZ_WIZD_DOWNLOAD_DELETES",
                "Sie können wählen, ob Löschungen von der konsolidierten Datenbank heruntergeladen werden sollen."
            },
            {
                "SYNCMODEL_WIZ_QUES_DOWNLOAD_DELETES",
                "Sollen Daten, die in der konsolidierten Datenbank gelöscht wurden, aus den entfernten Datenbanken gelöscht werden?"
            },
            {"SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_YES", "&Ja"},
            {"SYNCMODEL_WIZ_RADB_DOWNLOAD_DELETES_NO", "&Nein"},
            {
                "SYNCMODEL_WIZ_SENT_DELETES_SNAPSHOT",
                "Da der Snapshot-Download verwendet wird, werden alle Zeilen in der entfernten Datenbank gelöscht, bevor der Snapshot heruntergeladen wird. Zeilenlöschungen brauchen nicht aufgezeichnet zu werden."
            },
            {
                "SYNCMODEL_WIZ_SENT_DELETES_TRACK",
                "Da kein Snapshot-Download verwendet wird, muss aufgezeichnet werden, welche Zeilen gelöscht wurden."
            },
            {"SYNCMODEL_WIZ_QUES_DELETES_TRACK", "Wie sollen Zeilenlöschungen aufgezeichnet werden?"},
            {
                "SYNCMODEL_WIZ_SENT_DELETES_SHADOW_TABLES",
                "Es wird eine Schattentabelle erstellt, in der für jede gelöschte Zeile der Primärschlüssel und der Löschzeitpunkt gespeichert wird."
            },
            {
                "SYNCMODEL_WIZ_SENT_DELETES_LOGICAL",
                "Anstatt Zeilen in der konsolidierten Datenbank zu löschen, verwenden Ihre Anwendungen eine Spalte mit einem Zeichen, das angibt, ob die Zeile gelöscht wurde. Falls die Spalte noch nicht vorhanden ist, wird sie hinzugefügt."
            },
            {"SYNCMODEL_WIZ_RADB_DELETES_SHADOW_TABLES", "&Schattentabellen zum Aufzeichnen von Löschungen verwenden"},
            {"SYNCMODEL_WIZ_LBCM_DELETES_SHADOW_TABLES_COLUMN_NAME", "Name der Zeitstem&pel-Spalte:"},
            {"SYNCMODEL_WIZ_RADB_DELETES_LOGICAL", "&Logische Löschungen verwenden"},
            {"SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_COLUMN_NAME", "Spal&tenname:"},
            {"SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_DELETED_VALUE", "We&rt, wenn Zeile gelöscht wurde:"},
            {"SYNCMODEL_WIZ_LBCM_DELETES_LOGICAL_EXISTING_VALUE", "W&ert, wenn Zeile nicht gelöscht wurde:"},
            {"SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET", "Downloadteilmenge"},
            {
                "SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET",
                "Sie können wählen, Teilmengen der heruntergeladenen Daten in den entfernten Datenbanken einzufügen."
            },
            {
                "SYNCMODEL_WIZ_QUES_DOWNLOAD_SUBSET",
                "Sollen auf alle entfernten Datenbanken dieselben Daten heruntergeladen werden?"
            },
            {
                "SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_YES",
                "&Ja, in jede entfernte Datenbank dieselben Daten herunterladen"
            },
            {
                "SYNCMODEL_WIZ_RADB_DOWNLOAD_SAME_NO",
                "&Nein, unterschiedliche Datenteilmengen in die verschiedenen entfernten Datenbanken herunterladen"
            },
            {
                "SYNCMODEL_WIZ_QUES_SUBSET_TYPE",
                "Wie sollen die Teilmengen festgelegt werden?"
            },
            {"SYNCMODEL_WIZ_RADB_SUBSET_BY_USER", "Nach Synchronisations&benutzer"},
            {
                "SYNCMODEL_WIZ_SENT_SUBSET_BY_USER",
                "Jeder Synchronisationsbenutzer lädt nur Zeilen herunter, bei denen der Name des Synchronisationsbenutzers mit einer Spalte aus der betreffenden Tabelle oder einer direkt verknüpften Tabelle übereinstimmt."
            },
            {
                "SYNCMODEL_WIZ_RADB_SUBSET_BY_REMOTE",
                "Nach ID der &entfernten Datenbank"
            },
            {
                "SYNCMODEL_WIZ_SENT_SUBSET_BY_REMOTE",
                "Jede entfernte Datenbank lädt nur Zeilen herunter, bei denen die entfernte ID mit einer Spalte der betreffenden Tabelle oder einer direkt verknüpften Tabelle übereinstimmt."
            },
            {
                "SYNCMODEL_WIZ_RADB_SUBSET_CUSTOM_SQL",
                "Durch Verwendung eines &SQL-Ausdrucks in der WHERE-Klausel des Download-Cursors"
            },
            {
                "SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM_SQL",
                "Jede Synchronisation lädt nur Zeilen herunter, für die der SQL-Ausdruck wahr ist. Sie können den Ausdruck auf der nächsten Seite eingeben. Wählen Sie diese Option, wenn mehrere Verknüpfungen benötigt werden oder um mehrere Spalten zu verknüpfen."
            },
            {
                "SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_USER",
                "Downloadteilmenge nach Synchronisationsbenutzer"
            },
            {
                "SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_USER",
                "Sie können Implementierungsdetails für Teilmengenbildung nach Synchronisationsbenutzer festlegen."
            },
            {
                "SYNCMODEL_WIZ_QUES_SUBSET_USER",
                "Welche Spalte soll für das Erstellen von Download-Teilmengen nach Synchronisationsbenutzer mit dem Synchronisationsbenutzer übereinstimmen?"
            },
            {
                "SYNCMODEL_WIZ_SENT_SUBSET_USER_SAME_TABLE",
                "Bei Download-Tabellen, die die Spalte enthalten, wird jede Zeile nur von einem Synchronisationsbenutzer heruntergeladen. Für Upload-Tabellen müssen Sie zusätzlich die Spalte synchronisieren oder einen Standardwert für sie festlegen."
            },
            {
                "SYNCMODEL_WIZ_NOTE_SUBSET_USER_SAME_TABLE",
                "Hinweis: Bei synchronisierten Tabellen, die die Spalte nicht enthalten, werden dieselben Zeilen auf jede entfernte Datenbank heruntergeladen."
            },
            {
                "SYNCMODEL_WIZ_SENC_SUBSET_USER_JOIN_CONDITION",
                "Wählen Sie die Spalten in der folgenden Join-Bedingung aus, um jede heruntergeladene Tabelle T mit der Beziehungstabelle zu verknüpfen:"
            },
            {
                "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_TABLE",
                "{0}.{1}."
            },
            {
                "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_EQUALS",
                "  = "
            },
            {
                "SYNCMODEL_WIZ_LBLM_SUBSET_USER_JOIN_CONDITION_T_DOT",
                "&T."
            },
            {
                "SYNCMODEL_WIZ_LABL_SUBSET_USER_JOIN_CONDITION_DOT",
                "."
            },
            {
                "SYNCMODEL_WIZ_NOTE_SUBSET_USER_JOIN_CONDITION",
                "Hinweis: Bei synchronisierten Tabellen, die die Verknüpfungsspalte nicht enthalten, werden auf jede entfernte Datenbank dieselben Zeilen heruntergeladen."
            },
            {
                "SYNCMODEL_WIZ_RADB_SUBSET_USER_SAME_TABLE",
                "In jeder Download-Tabelle eine S&palte verwenden"
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_USER_SAME_COLUMN",
                "&Spaltenname:"
            },
            {
                "SYNCMODEL_WIZ_RADB_SUBSET_USER_JOINED_TABLE",
                "Eine Spalte in einer ver&knüpften Beziehungstabelle verwenden"
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_USER_TABLE_TO_JOIN",
                "Z&u verknüpfende Tabelle:"
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_USER_COLUMN_TO_MATCH",
                "Übereinstimmende Sp&alte:"
            },
            {
                "SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_REMOTE",
                "Download von Teilmenge nach entfernter Datenbank-ID"
            },
            {
                "SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_REMOTE",
                "Sie können Implementierungsdetails für das Herunterladen von Teilmengen nach entfernter Datenbank-ID festlegen."
            },
            {
                "SYNCMODEL_WIZ_QUES_SUBSET_REMOTE",
                "Welche Spalte soll beim Erstellen von Downloadteilmengen nach entfernter Datenbank-ID mit der entfernten ID übereinstimmen?"
            },
            {
                "SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_SAME_TABLE",
                "In jeder Down&load-Tabelle eine Spalte verwenden"
            },
            {
                "SYNCMODEL_WIZ_SENT_SUBSET_REMOTE_SAME_TABLE",
                "Für jede heruntergeladene Tabelle, die die betreffende Spalte enthält, wird jede Zeile nur von einer entfernten Datenbank-ID heruntergeladen. Bei Tabellen, die auch Teil eines Uploads sind, müssen Sie die Spalte synchronisieren oder einen Standardwert für sie festlegen."
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_SAME_COLUMN",
                "S&paltenname:"
            },
            {
                "SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_SAME_TABLE",
                "Hinweis: Bei synchronisierten Tabellen, die die Spalte nicht enthalten, werden auf jede entfernte Datenbank dieselben Zeilen heruntergeladen."
            },
            {
                "SYNCMODEL_WIZ_RADB_SUBSET_REMOTE_JOINED_TABLE",
                "Eine Spalte in einer ver&knüpften Beziehungstabelle verwenden"
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_TABLE_TO_JOIN",
                "Zu &verknüpfende Tabelle:"
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_REMOTE_COLUMN_TO_MATCH",
                "Übereinstimmende Sp&alte:"
            },
            {
                "SYNCMODEL_WIZ_SENC_SUBSET_REMOTE_JOIN_CONDITION",
                "Wählen Sie die Spalten in der folgenden Join-Bedingung aus, um jede heruntergeladene Tabelle T mit der Beziehungstabelle zu verknüpfen:"
            },
            {
                "SYNCMODEL_WIZ_LBLM_SUBSET_REMOTE_JOIN_CONDITION_T_DOT",
                "&T."
            },
            {
                "SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_EQUALS",
                "="
            },
            {
                "SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_TABLE",
                "<verknüpfte Tabelle>"
            },
            {
                "SYNCMODEL_WIZ_LABL_SUBSET_REMOTE_JOIN_CONDITION_DOT",
                "."
            },
            {
                "SYNCMODEL_WIZ_NOTE_SUBSET_REMOTE_JOIN_CONDITION",
                "Hinweis: Bei synchronisierten Tabellen, die die Verknüpfungsspalte nicht enthalten, werden auf jede entfernte Datenbank dieselben Zeilen heruntergeladen."
            },
            {
                "SYNCMODEL_WIZ_WIZT_DOWNLOAD_SUBSET_CUSTOM",
                "Download von Teilmengen durch SQL-Ausdruck"
            },
            {
                "SYNCMODEL_WIZ_WIZD_DOWNLOAD_SUBSET_CUSTOM",
                "Sie können einen SQL-Ausdruck für den Download von verschiedenen Zeilen auf verschiedene entfernte Datenbanken angeben."
            },
            {
                "SYNCMODEL_WIZ_SENT_SUBSET_CUSTOM",
                "Zum Erstellen von Teilmengen durch SQL-Ausdruck geben Sie den Ausdruck an und listen alle anderen zu verknüpfenden Tabellen auf. Wenn andere Tabellen für den Ausdruck verknüpft werden müssen, geben Sie sie (durch Kommata getrennt) ein und beziehen die Join-Bedingung in den Ausdruck ein."
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_TABLES",
                "Tabellen, die der FROM-Klausel des Download-Cursors &hinzugefügt werden sollen:"
            },
            {
                "SYNCMODEL_WIZ_LBCM_SUBSET_CUSTOM_SQL_EXPRESSION",
                "In der WHERE-Klausel des Download-Cursors zu verwendender &SQL-Ausdruck:"
            },
            {"SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_DETECTION", "Upload-Konflikterkennung"},
            {
                "SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_DETECTION",
                "Sie können die Stufe der Konflikterkennung beim Upload auswählen."
            },
            {
                "SYNCMODEL_WIZ_SENT_UPLOAD_CONFLICT",
                "Wenn eine aktualisierte Zeile hochgeladen wird, kann MobiLink optional den aktuellen Wert der Zeile in der konsolidierten Datenbank abfragen, um auf Konflikte zu prüfen. Konflikte können auftreten, wenn eine Zeile in zwei oder mehr Datenbanken aktualisiert wurde (einschließlich der konsolidierten Datenbank)."
            },
            {
                "SYNCMODEL_WIZ_QUES_UPLOAD_CONFLICT",
                "Welcher Typ von Konflikterkennung soll verwendet werden?"
            },
            {"SYNCMODEL_WIZ_RADB_CONFLICT_NONE", "&Keine Konflikterkennung"},
            {
                "SYNCMODEL_WIZ_SENT_CONFLICT_NONE",
                "Hochgeladene Aktualisierungen immer ohne Konfliktprüfung übernehmen (beste Performance)."
            },
            {"SYNCMODEL_WIZ_RADB_CONFLICT_ROW_BASED", "Zeilen&basierte Konflikterkennung"},
            {
                "SYNCMODEL_WIZ_SENT_CONFLICT_ROW_BASED",
                "Ein Konflikt wird erkannt, wenn die Zeile seit der letzten Synchronisation sowohl in der entfernten als auch der konsolidierten Datenbank aktualisiert wurde."
            },
            {"SYNCMODEL_WIZ_RADB_CONFLICT_COLUMN_BASED", "&Spaltenbasierte Konflikterkennung"},
            {
                "SYNCMODEL_WIZ_SENT_CONFLICT_COLUMN_BASED",
                "Ein Konflikt wird nur erkannt, wenn dieselbe Spalte für die Zeile sowohl in der entfernten als auch der konsolidierten Datenbank aktualisiert wurde. Andernfalls werden die hochgeladenen Spaltenaktualisierungen übernommen."
            },
            {
                "SYNCMODEL_WIZ_NOTE_CONFLICT_COLUMN_BASED",
                "Hinweis: Wenn eine Tabelle BLOB-Spalten enthält, wird die zeilenbasierte Konflikterkennung verwendet."
            },
            {"SYNCMODEL_WIZ_WIZT_UPLOAD_CONFLICT_RESOLUTION", "Upload-Konfliktlösung"},
            {"SYNCMODEL_WIZ_WIZD_UPLOAD_CONFLICT_RESOLUTION", "Sie können wählen, wie erkannte Konflikte gelöst werden sollen."},
            {"SYNCMODEL_WIZ_QUES_CONFLICT_RESOLVE", "Wie sollen Konflikte gelöst werden?"},
            {"SYNCMODEL_WIZ_RADB_RESOLVE_CONSOLIDATED_WINS", "&Konsolidierte Datenbank gewinnt"},
            {
                "SYNCMODEL_WIZ_SENT_RESOLVE_CONSOLIDATED_WINS",
                "Hochgeladene Aktualisierungen, die Konflikte verursachen, ablehnen ('Erste gewinnt')."
            },
            {"SYNCMODEL_WIZ_RADB_RESOLVE_REMOTE_WINS", "&Entfernte Datenbank gewinnt"},
            {
                "SYNCMODEL_WIZ_SENT_RESOLVE_REMOTE_WINS",
                "Hochgeladene Aktualisierungen immer übernehmen ('Letzte gewinnt'). Verwenden Sie diese Option nur bei spaltenbasierter Erkennung. Andernfalls erhalten Sie bei der Deaktivierung der Konflikterkennung dasselbe Ergebnis bei einer besseren Performance."
            },
            {
                "SYNCMODEL_WIZ_RADB_RESOLVE_TIMESTAMP",
                "Neue&re gewinnt, unter Verwendung einer verwalteten Zeitstempelspalte"
            },
            {
                "SYNCMODEL_WIZ_SENT_RESOLVE_TIMESTAMP",
                "Diese Zeitstempelspalte sollte in der entfernten und der konsolidierten Tabelle enthalten sein, in die Synchronisation einbezogen werden und aufzeichnen, wann die Anwendung die Zeile zuletzt geändert hat. Sie müssen sicherstellen, dass die Systemuhren des entfernten und des konsolidierten Systems synchronisiert sind und dieselbe Zeitzone für die Zeitstempelwerte verwendet wird (vorzugsweise UTC)."
            },
            {
                "SYNCMODEL_WIZ_NOTE_RESOLVE_TIMESTAMP",
                "Hinweis: Für Tabellen ohne die Spalte ist die Konflikterkennung deaktiviert."
            },
            {"SYNCMODEL_WIZ_RADB_RESOLVE_CUSTOM", "Ben&utzerdefinierte Konfliktlösung"},
            {
                "SYNCMODEL_WIZ_SENT_RESOLVE_CUSTOM",
                "Sie erstellen eigene resolve_conflict-Skripten. Sie können nach Beendigung des Assistenten im Ereignis-Editor erstellt werden."
            },
            {"SYNCMODEL_WIZ_LBCM_RESOLVE_TIMESTAMP_COLUMN", "Zeitstem&pel-Spalte:"},
            {"SYNCMODEL_WIZ_WIZT_COMMENT", "Publikation, Skriptversion und Beschreibung"},
            {
                "SYNCMODEL_WIZ_WIZD_COMMENT",
                "Sie können Namen für die Publikation und die Skriptversion sowie eine optionale Beschreibung angeben."
            },
            {
                "SYNCMODEL_WIZ_SENT_PUBLICATION_AND_VERSION",
                "Die zur Synchronisation ausgewählten entfernten Tabellen werden in einer Publikation und die Skripten für die Synchronisationslogik in einer Skriptversion gruppiert."
            },
            {"SYNCMODEL_WIZ_QUEM_PUBLICATION_NAME", "Wie soll der Name der neuen &Publikation lauten?"},
            {"SYNCMODEL_WIZ_QUEM_VERSION_NAME", "Wie soll der Name der neuen Skript&version lauten?"},
            {
                "SYNCMODEL_WIZ_SNTM_COMMENT",
                "&Sie können eine Beschreibung für dieses Synchronisationsmodell einbeziehen."
            },
            {"SYNCMODEL_WIZ_WIZT_COMPLETION", "Assistent zum Erstellen eines Synchronisationsmodells beenden"},
            {"SYNCMODEL_WIZ_WIZD_COMPLETION", "Sie haben diesen Assistenten beendet."},
            {
                "SYNCMODEL_WIZ_SNCM_COMPLETION_NAME",
                "Sie haben ein MobiLink-Synchronisationsmodell mit dem Namen '{0}' definiert, das in folgender Datei gespeichert wird:"
            },
            {
                "SYNCMODEL_WIZ_SENT_COMPLETION_OK",
                "Sie können das Synchronisationsmodell per Deployment bereitstellen oder weitere Änderungen auf den Registerkarten 'Zuordnungen', 'Ereignisse', 'Authentifizierung' oder 'Benachrichtigung' vornehmen."
            },
            {
                "SYNCMODEL_WIZ_SENT_COMPLETION_PROBLEM",
                "Das Modell ist nicht vollständig, da entweder Spaltenzuordnungen unvollständig sind oder einige Primärschlüsselspalten nicht synchronisiert wurden. Beheben Sie die von der Statusspalte angegebenen Probleme mithilfe des Editors für Tabellenzuordnungen (Registerkarte 'Zuordnung'), bevor Sie dieses Modell per Deployment bereitstellen."
            },
            {
                "SYNCMODEL_WIZ_SENT_COMPLETION_FINISH",
                "Um Ereignisskripten für die Synchronisation zu erzeugen und das Modell zu speichern, klicken Sie auf 'Fertig stellen'."
            },
            {"SYNCMODEL_WIZ_WIZT_COMPLETION_SCHEMA_UPDATE", "Assistent zur Schemaaktualisierung beenden"},
            {"SYNCMODEL_WIZ_WIZD_COMPLETION_SCHEMA_UPDATE", "Sie haben den Assistenten beendet."},
            {"SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE", "Festgestellte Schemaänderungen:"},
            {"SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_CONS", "Änderungen des konsolidierten Schemas:"},
            {"SYNCMODEL_WIZ_SENC_COMPLETION_SCHEMA_UPDATE_REMOTE", "Änderungen des entfernten Schemas:"},
            {
                "SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_UNCHANGED",
                "Keine Schemaänderungen festgestellt."
            },
            {
                "SYNCMODEL_WIZ_SENT_COMPLETION_SCHEMA_UPDATE_PROBLEM",
                "Es wurden keine Schemaändeurungen festgestellt. Klicken Sie auf 'Abbrechen', um diesen Assistenten zu schließen, ohne das Synchronisationsmodell zu ändern."
            },
            {
                "SYNCMODEL_WIZ_SENT_COMPLETION_FINISH_SCHEMA_UPDATE",
                "Um die oben genannten Schemaänderungen in das Synchronisationsmodell zu übernehmen, klicken Sie auf 'Fertig stellen'."
            },
            {"SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_OWNERS", "Konsolidierte Eigentümer laden"},
            {"SYNCMODEL_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA", "Schema der konsolidierten Datenbank wird geladen"},
            {"SYNCMODEL_WIZ_WINT_LOADING_REMOTE_SCHEMA", "Schema der entfernten Datenbank wird geladen"},
            {
                "DEPLOY_WIZ_WINT",
                "Assistent für das Deployment eines Synchronisationsmodells"
            },
            {"DEPLOY_WIZ_WIZT_WELCOME", "Willkommen"},
            {"DEPLOY_WIZ_WIZD_WELCOME", "Mit diesem Assistenten können Sie das Deployment eines Synchronisationsmodells vornehmen."},
            {
                "DEPLOY_WIZ_SENT_INTRO",
                "Mit diesem Assistenten wählen Sie die Deployment-Optionen für Ihr Synchronisationsmodell. Sie können das Deployment des Synchronisationsmodells in die konsolidierte und die entfernten Datenbanken direkt vornehmen oder indem Sie Dateien erstellen, die Sie zu einem späteren Zeitpunkt in die Datenbanken übernehmen oder in entfernten Aufgaben für die zentrale Administration von entfernten Datenbanken verwenden."
            },
            {"DEPLOY_WIZ_QUES_WELCOME", "Was möchten Sie jetzt tun?"},
            {"DEPLOY_WIZ_RADB_REUSE_LAST", "&Sofortiges Deployment mit letzten Deployment-Einstellungen"},
            {"DEPLOY_WIZ_RADB_DEFAULT_TO_LAST", "Den Assistenten mit den &letzten Deployment-Einstellungen ausführen"},
            {"DEPLOY_WIZ_RADC_DETAILS", "&Deployment-Details für eine oder mehrere der folgenden Komponenten angeben:"},
            {"DEPLOY_WIZ_CHKB_CONSOLIDATED", "&Konsolidierte Datenbank"},
            {"DEPLOY_WIZ_CHKB_REMOTE", "&Entfernte Datenbank und Synchronisationsclient"},
            {
                "DEPLOY_WIZ_CHKB__USE_CENTRAL_ADMIN_DEFAULTS",
                "&Mit Einstellungen für die zentrale Verwaltung von entfernten Datenbanken initialisieren"
            },
            {"DEPLOY_WIZ_CHKB_ML_SERVER", "&MobiLink-Server"},
            {"DEPLOY_WIZ_WIZT_CONSOLIDATED", "Deployment-Ziel der konsolidierten Datenbank"},
            {
                "DEPLOY_WIZ_WIZD_CONSOLIDATED",
                "Sie können auswählen, ob das Synchronisationssetup der konsolidierten Datenbank direkt in einer Datenbank per Deployment bereitgestellt werden soll oder in einer Datei, die Sie später ausführen."
            },
            {
                "DEPLOY_WIZ_QUES_CONSOLIDATED",
                "Wie soll das Deployment in der konsolidierten Datenbank durchgeführt werden?"
            },
            {
                "DEPLOY_WIZ_CHKC_CONS_FILE",
                "Änderungen in der folgenden &SQL-Datei speichern (und eine Befehlsdatei im gleichen Ordner erstellen):"
            },
            {"DEPLOY_WIZ_BTTN_CONS_BROWSE_FILE", "Du&rchsuchen"},
            {
                "DEPLOY_WIZ_CHKB_CONS_CONNECT",
                "Mit der konsolidierten &Datenbank verbinden, um die Änderungen direkt zu übernehmen"
            },
            {"DEPLOY_WIZ_QUEM_WHICH_CONS", "&Welche Datenbank soll als konsolidierte Datenbank verwendet werden?"},
            {
                "DEPLOY_WIZ_SENT_CONNECT_ON_NEXT",
                "Wenn Sie auf \"Weiter\" klicken, wird eine Verbindung zu der konsolidierten Datenbank hergestellt (falls erforderlich) und das Schema der Datenbank wird mit dem Schema im Synchronisationsmodell verglichen."
            },
            {"DEPLOY_WIZ_WIZT_REMOTE_TYPE", "Deployment der entfernten Datenbank"},
            {"DEPLOY_WIZ_WIZD_REMOTE_TYPE", "Sie können den entfernten Datenbanktyp auswählen, auf dem das Deployment des Modells vorgenommen wird."},
            {"DEPLOY_WIZ_QUES_REMOTE_TYPE", "Welcher entfernter Datenbanktyp soll verwendet werden?"},
            {"DEPLOY_WIZ_RADB_REMOTE_NEW_SA", "Neue &SQL Anywhere-Datenbank"},
            {
                "DEPLOY_WIZ_SENT_REMOTE_NEW_SA",
                "Hiermit wird eine neue Datenbank mit vollem Funktionsumfang für Windows- (einschließlich Windows Mobile), Linux- oder UNIX-Plattformen erstellt, unter Verwendung des entfernten Schemas aus dem Synchronisationsmodell und der Standardoptionen für die Datenbankerstellung."
            },
            {"DEPLOY_WIZ_RADB_REMOTE_NEW_UL", "Neue &UltraLite-Datenbank"},
            {
                "DEPLOY_WIZ_SENT_REMOTE_NEW_UL",
                "Hiermit wird eine neue, kompakte Datenbank für Handheld-, mobile oder eingebettete Geräte erstellt, unter Verwendung des entfernten Schemas aus dem Synchronisationsmodell und der Standardoptionen für die Datenbankerstellung."
            },
            {"DEPLOY_WIZ_RADB_REMOTE_EXISTING", "&Vorhandene SQL Anywhere- oder UltraLite-Datenbank"},
            {
                "DEPLOY_WIZ_SENT_REMOTE_EXISTING",
                "Wählen Sie diese Option, wenn Sie bereits eine entfernte SQL Anywhere- oder UltraLite-Datenbank haben. Wenn die Datenbank keine Tabellen enthält, wird das entfernte Schema aus dem Synchronisationsmodell durch das Deployment hinzugefügt."
            },
            {
                "DEPLOY_WIZ_NOTE_REMOTE_TYPE",
                "Hinweis: Wenn Sie für die neue Datenbank andere als die Standardoptionen benötigen, sollten Sie die Datenbank vor der Ausführung dieses Assistenten erstellen (z. B. mithilfe der SQL Anywhere- oder UltraLite-Plug-Ins)."
            },
            {"DEPLOY_WIZ_WIZT_NEW_SA_REMOTE", "Neue entfernte SQL Anywhere-Datenbank"},
            {
                "DEPLOY_WIZ_WIZD_NEW_SA_REMOTE",
                "Sie können auswählen, ob Dateien zur späteren Erstellung der Datenbank angelegt werden sollen oder ob die Datenbank direkt erstellt werden soll."
            },
            {"DEPLOY_WIZ_QUES_NEW_SA_REMOTE", "Wie soll die neue entfernte SQL Anywhere-Datenbank erstellt werden?"},
            {
                "DEPLOY_WIZ_CHKB_NEW_SA_REMOTE_SQL_FILE",
                "Eine &Befehlsdatei und eine SQL-Datei mit Befehlen zur Erstellung der Datenbank anlegen"
            },
            {
                "DEPLOY_WIZ_SENT_NEW_SA_REMOTE_SQL_FILE",
                "Hiermit werden Dateien erstellt, die Sie in einer entfernten Aufgabe verwenden oder später ausführen können, um eine entfernte Datenbank zu erstellen. Sie müssen angeben, wo Sie die SQL-Datei speichern möchten. Die Befehlsdatei wird im selben Ordner erstellt."
            },
            {
                "DEPLOY_WIZ_LBCM_NEW_SA_REMOTE_SQL_FILE_NAME",
                "&SQL-Datei:"
            },
            {
                "DEPLOY_WIZ_BTTN_NEW_SA_REMOTE_SQL_BROWSE_FILE",
                "D&urchsuchen"
            },
            {
                "DEPLOY_WIZ_CHKB_NEW_SA_REMOTE_DB",
                "Eine entfernte SQL Anywhere-Datenbank &erstellen"
            },
            {
                "DEPLOY_WIZ_SENT_NEW_SA_REMOTE_DB",
                "Hiermit wird eine entfernte SQL Anywhere-Datenbank mit den Standardoptionen für die Datenbankerstellung erstellt. Sie müssen angeben, wo die Haupt-Datenbankdatei gespeichert werden soll. Im gleichen Ordner wird auch eine Transaktionslogdatei erstellt."
            },
            {
                "DEPLOY_WIZ_LBCM_NEW_SA_REMOTE_DB_FILE_NAME",
                "SQL Anywhere-&Datenbankdatei:"
            },
            {
                "DEPLOY_WIZ_BTTN_NEW_SA_REMOTE_DB_BROWSE_FILE",
                "Du&rchsuchen"
            },
            {"DEPLOY_WIZ_WIZT_NEW_UL_REMOTE", "Neue entfernte UltraLite-Datenbank"},
            {
                "DEPLOY_WIZ_WIZD_NEW_UL_REMOTE",
                "Sie können wählen, ob Dateien zur späteren Erstellung der Datenbank angelegt werden sollen oder ob die Datenbank direkt erstellt werden soll."
            },
            {"DEPLOY_WIZ_QUES_NEW_UL_REMOTE", "Wie soll die neue entfernte UltraLite-Datenbank erstellt werden?"},
            {
                "DEPLOY_WIZ_CHKB_NEW_UL_REMOTE_SQL_FILE",
                "Eine &Befehlsdatei und eine SQL-Datei mit Befehlen zur Erstellung der Datenbank anlegen"
            },
            {
                "DEPLOY_WIZ_SENT_NEW_UL_REMOTE_SQL_FILE",
                "Hiermit werden Dateien erstellt, die Sie in einer entfernten Aufgabe verwenden oder später ausführen können, um eine entfernte Datenbank zu erstellen. Sie müssen angeben, wo Sie die SQL-Datei speichern möchten. Die Befehlsdatei wird im selben Ordner erstellt."
            },
            {
                "DEPLOY_WIZ_LBCM_NEW_UL_REMOTE_SQL_FILE_NAME",
                "&SQL-Datei:"
            },
            {
                "DEPLOY_WIZ_BTTN_NEW_UL_REMOTE_SQL_BROWSE_FILE",
                "&Durchsuchen"
            },
            {
                "DEPLOY_WIZ_CHKB_NEW_UL_REMOTE_DB",
                "N&eue entfernte UltraLite-Datenbank erstellen"
            },
            {
                "DEPLOY_WIZ_SENT_NEW_UL_REMOTE_DB",
                "Hiermit wird eine entfernte UltraLite-Datenbank unter Verwendung der Standardoptionen zur Datenbankerstellung erstellt. Sie müssen angeben, wo die UltraLite-Datenbankdatei auf Ihrem Desktop-Computer gespeichert werden soll."
            },
            {
                "DEPLOY_WIZ_LBCM_NEW_UL_REMOTE_DB_FILE_NAME",
                "&UltraLite-Datenbankdatei:"
            },
            {
                "DEPLOY_WIZ_BTTN_NEW_UL_REMOTE_DB_BROWSE_FILE",
                "Du&rchsuchen"
            },
            {"DEPLOY_WIZ_WIZT_REMOTE", "Vorhandene entfernte Datenbank"},
            {
                "DEPLOY_WIZ_WIZD_REMOTE",
                "Sie können auswählen, ob das Deployment des Synchronisationssetups der entfernten Datenbank direkt in einer Datenbank erfolgen soll oder in einer Datei (die Sie in einer entfernten Aufgabe verwenden oder später ausführen können)."
            },
            {"DEPLOY_WIZ_QUES_REMOTE", "Wie soll das Deployment der entfernten Datenbank erfolgen?"},
            {
                "DEPLOY_WIZ_CHKC_REMOTE_FILE",
                "Änderungen in der folgenden &SQL-Datei speichern (und eine Befehlsdatei im gleichen Ordner erstellen):"
            },
            {
                "DEPLOY_WIZ_BTTN_REMOTE_BROWSE_FILE",
                "Du&rchsuchen"
            },
            {
                "DEPLOY_WIZ_CHKB_REMOTE_CREATE_SCHEMA",
                "S&QL-Befehle zur Erstellung des entfernten Schemas"
            },
            {"DEPLOY_WIZ_LBCM_REMOTE_TYPE", "E&ntfernter Datenbanktyp:"},
            {"DEPLOY_WIZ_CMBO_REMOTE_TYPE_SA", "SQL Anywhere"},
            {"DEPLOY_WIZ_CMBO_REMOTE_TYPE_UL", "UltraLite"},
            {
                "DEPLOY_WIZ_CHKB_REMOTE_CONNECT",
                "Mit der entfernten &Datenbank verbinden, um die Änderungen direkt zu übernehmen."
            },
            {
                "DEPLOY_WIZ_QUES_WHICH_REMOTE",
                "Für welche Datenbank soll das entfernte Datenbanksetup per Deployment bereitgestellt werden?"
            },
            {
                "DEPLOY_WIZ_BTTE_CHOOSE_REMOTE",
                "&Entfernte Datenbank auswählen..."
            },
            {"DEPLOY_WIZ_WIZT_USER", "MobiLink-Benutzer- und Synchronisationsprofil"},
            {
                "DEPLOY_WIZ_WIZD_USER",
                "Sie können den Benutzernamen und das Kennwort für die Verbindung mit dem MobiLink-Server auswählen, sowie das Synchronisationsprofil, das sie speichern wird. Sie müssen keinem Datenbankkonto entsprechen."
            },
            {
                "DEPLOY_WIZ_QUEM_USER",
                "Welcher Benutzer&name soll für die Verbindung mit dem MobiLink-Server verwendet werden?"
            },
            {
                "DEPLOY_WIZ_QUEM_USER_PASSWORD",
                "Welches &Kennwort soll verwendet werden?"
            },
            {
                "DEPLOY_WIZ_NOTE_USER",
                "Hinweis: Das Kennwort oben ist nicht maskiert, weil es als reiner Text im Synchronisationsprofil gespeichert wird. Es kann leer sein, wenn bei der MobiLink-Standardauthentifizierung kein Kennwortschutz verwendet werden soll."
            },
            {
                "DEPLOY_WIZ_CHKB_USER_ADD",
                "Diesen &Benutzer in der konsolidierten Datenbank für MobiLink-Authentifizierung verwenden"
            },
            {
                "DEPLOY_WIZ_QUEM_USER_SYNC_PROFILE",
                "Wie lautet der Name des neuen &Synchronisationsprofils?"
            },
            {"DEPLOY_WIZ_SENT_NOTE_SUBSCRIPTION",
             "Hinweis: Dieser Name wird für die Subskription der Publikation '{0}' für den Benutzer verwendet."
            },
            {
                "DEPLOY_WIZ_WIZT_COMMON_STREAM_PARMS",
                "Parameter für den Synchronisationsdatenstrom"
            },
            {
                "DEPLOY_WIZ_WIZD_COMMON_STREAM_PARMS",
                "Sie können den Typ des Kommunikationsdatenstroms zwischen dem MobiLink-Client und -Server auswählen."
            },
            {"DEPLOY_WIZ_QUES_COMMON_STREAM_PARMS", "Welcher Typ von Kommunikationsdatenstrom und welche Portnummer sollen verwendet werden?"},
            {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_TCPIP",
                "&TCP/IP"
            },
            {
                "DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_TCPIP",
                "TCP/IP für die beste Performance verwenden."
            },
            {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_TLS",
                "T&LS"
            },
            {
                "DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_TLS",
                "TLS verwenden, um TCP/IP die Transportschichtsicherheit hinzuzufügen."
            },
            {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_HTTP",
                "&HTTP"
            },
            {
                "DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_HTTP",
                "HTTP verwenden, wenn die Firewall nur HTTP zulässt oder wenn Sie später die Synchronisation über einen Webserver einrichten wollen."
            },
            {
                "DEPLOY_WIZ_RADB_COMMON_STREAM_PARMS_HTTPS",
                "HTTP&S"
            },
            {
                "DEPLOY_WIZ_SENT_COMMON_STREAM_PARMS_HTTPS",
                "HTTPS verwenden, um HTTP die Transportschichtsicherheit hinzuzufügen."
            },
            {
                "DEPLOY_WIZ_LBCM_COMMON_STREAM_PARMS_PORT",
                "&Port:"
            },
            {
                "DEPLOY_WIZ_NOTE_COMMON_STREAM_PARMS",
                "Hinweis: Wenn der Client ActiveSync oder HotSync verwenden soll, müssen Sie im Anschluss an diesen Assistenten möglicherweise den Client, den ActiveSync-Provider oder den HotSync-Conduit konfigurieren."
            },
            {
                "DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_TYPE",
                "Verschlüsselungstyp für den sicheren Datenstrom"
            },
            {
                "DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_TYPE",
                "Sie können den Verschlüsselungstyp wählen, der für den sicheren Synchronisationsdatenstrom verwendet werden soll."
            },
            {
                "DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_TYPE",
                "Welcher Verschlüsselungstyp soll verwendet werden?"
            },
            {
                "DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_RSA",
                "&RSA"
            },
            {
                "DEPLOY_WIZ_CHKB_SECURE_STREAM_PARMS_RSA_FIPS",
                "Eine durch FI&PS 140-2 zertifizierte Implementierung von RSA verwenden"
            },
            {
                "DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_RSA_FIPS",
                "Hinweis: Für die FIPS-zertifizierte RSA-Verschlüsselung muss auf dem MobiLink-Servercomputer und allen entfernten MobiLink-Clientcomputern das FIPS Sicherheits-Add-On installiert sein."
            },
            {
                "DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_ECC",
                "&Elliptische Kurvenverschlüsselung (ECC)"
            },
            {
                "DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_ECC",
                "Hinweis: Für die ECC-Verschlüsselung muss auf dem MobiLink-Servercomputer und allen entfernten MobiLink-Clientcomputern das ECC Sicherheits-Add-On installiert sein."
            },
            {
                "DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_SERVER",
                "Identität des Servers für den sicheren Datenstrom"
            },
            {
                "DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_SERVER",
                "Sie können die Identitätsdatei wählen, die für den verschlüsselten Synchronisationsdatenstrom verwendet werden soll."
            },
            {
                "DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_SERVER_CERT",
                "Welche Identitätsdatei soll für den MobiLink-Server verwendet werden?"
            },
            {
                "DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_SERVER_CERT",
                "&Identitätsdatei:"
            },
            {
                "DEPLOY_WIZ_BTTN_SECURE_STREAM_PARMS_SERVER_BROWSE",
                "Du&rchsuchen"
            },
            {
                "DEPLOY_WIZ_NOTE_SECURE_STREAM_PARMS_SERVER_CERT",
                "Hinweis: Um die für den Start des MobiLink-Servers erzeugte Datei auszuführen, muss das Identitätskennwort angegeben werden."
            },
            {
                "DEPLOY_WIZ_WIZT_SECURE_STREAM_PARMS_CLI",
                "Clientparameter für den sicheren Datenstrom"
            },
            {
                "DEPLOY_WIZ_WIZD_SECURE_STREAM_PARMS_CLI",
                "Sie können die Optionen für die Clientsicherheit wählen, die für den Synchronisationsdatenstrom verwendet werden sollen."
            },
            {
                "DEPLOY_WIZ_QUES_SECURE_STREAM_PARMS_CLI_ROOT",
                "Welche Liste vertrauenswürdiger Stammzertifikate soll der Client verwenden?"
            },
            {
                "DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_STORE",
                "Den Zertifikatspeicher des &Clientcomputers"
            },
            {
                "DEPLOY_WIZ_RADB_SECURE_STREAM_PARMS_CLI_ROOT_FILE",
                "Die unten angegebene Datei der &vertrauenswürdigen Stammzertifikate"
            },
            {
                "DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_ROOT_FILE",
                "Datei der ver&trauenswürdigen Stammzertifikate:"
            },
            {
                "DEPLOY_WIZ_SENT_SECURE_STREAM_PARMS_CLI_CERT",
                "Geben Sie alle weiteren für den Client erforderlichen Kriterien für die Zertifikatannahmen an."
            },
            {
                "DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_COMPANY",
                "Zertifizierungs&gesellschaft:"
            },
            {
                "DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_UNIT",
                "Z&ertifizierungseinheit:"
            },
            {
                "DEPLOY_WIZ_LBCM_SECURE_STREAM_PARMS_CLI_NAME",
                "Zertifikatna&me:"
            },
            {"DEPLOY_WIZ_WIZT_REMOTE_STREAM_PARMS", "Parameter für den Clientdatenstrom"},
            {
                "DEPLOY_WIZ_WIZD_REMOTE_STREAM_PARMS",
                "Sie können Datenstromparameter auswählen, die nur für den entfernten MobiLink-Client gelten."
            },
            {"DEPLOY_WIZ_QUES_REMOTE_STREAM_PARMS_HOST", "Wie lautet der Hostname oder die IP-Adresse des MobiLink-Servercomputers?"},
            {
                "DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_HOST",
                "&Host:"
            },
            {
                "DEPLOY_WIZ_SENT_REMOTE_STREAM_PARMS_ADDITIONAL",
                "Wenn Sie weitere optionale Datenstromparameter für den MobiLink-Client festlegen wollen, geben Sie sie im Folgenden in einer durch Semikola getrennten Liste an."
            },
            {
                "DEPLOY_WIZ_LBCM_REMOTE_STREAM_PARMS_ADDITIONAL",
                "Weitere &Client-Datenstromoptionen:"
            },
            {
                "DEPLOY_WIZ_WIZT_SERVER_STREAM_PARMS",
                "Datenstromparameter für den MobiLink-Server"
            },
            {
                "DEPLOY_WIZ_WIZD_SERVER_STREAM_PARMS",
                "Sie können optionale Datenstromparameter angeben, die nur auf dem MobiLink-Server übernommen werden."
            },
            {
                "DEPLOY_WIZ_SENT_SERVER_STREAM_PARMS_ADDITIONAL",
                "Wenn Sie weitere optionale Datenstromparameter für den MobiLink-Server festlegen wollen, geben Sie sie im Folgenden in einer durch Semikola getrennten Liste an."
            },
            {
                "DEPLOY_WIZ_LBCM_SERVER_STREAM_PARMS_ADDITIONAL",
                "Weitere &Server-Datenstromoptionen:"
            },
            {"DEPLOY_WIZ_WIZT_SERVER_VERBOSITY", "Ausführlichkeit für MobiLink-Server"},
            {"DEPLOY_WIZ_WIZD_SERVER_VERBOSITY", "Sie können die Ausführlichkeitsstufe der vom MobiLink-Server berichteten Informationen auswählen."},
            {"DEPLOY_WIZ_QUES_SERVER_VERBOSITY", "Wie viele Informationen soll das Serverfenster und das Nachrichtenlog enthalten?"},
            {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_NONE",
                "Keine &Informationen zur Synchronisation außer Warnungen und Fehler"
            },
            {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MINIMUM",
                "&Mindestinformationen für jede Synchronisation (-v)"
            },
            {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_DEBUG",
                "&Typische Debug-Ausführlichkeit (-vcnrs)"
            },
            {
                "DEPLOY_WIZ_RADB_SERVER_VERBOSITY_MAXIMUM",
                "Ma&ximale Ausführlichkeit (-v+)"
            },
            {"DEPLOY_WIZ_NOTE_SERVER_VERBOSITY", "Hinweis: Eine hohe Ausführlichkeitsstufe kann die Performance negativ beeinflussen und sollte nur während der Entwicklung verwendet werden."},
            {
                "DEPLOY_WIZ_CHKC_SERVER_VERBOSITY_FILE",
                "Nachrichtenlog in der folgenden Datei &speichern (mit Option -ot):"
            },
            {"DEPLOY_WIZ_BTTN_SERVER_VERBOSITY_BROWSE", "Du&rchsuchen"},
            {"DEPLOY_WIZ_WIZT_SERVER_OPTIONS", "Optionen für MobiLink-Server"},
            {"DEPLOY_WIZ_WIZD_SERVER_OPTIONS", "Sie können Optionen für den MobiLink-Server auswählen, die in einer Befehlsdatei gespeichert werden."},
            {
                "DEPLOY_WIZ_SENT_SERVER_OPTIONS_NAME",
                "Sie können dem MobiLink-Server einen Namen geben, um ihn von anderen MobiLink-Servern zu unterscheiden. Wenn der Server keinen Namen erhalten soll, lassen Sie das Feld leer."
            },
            {
                "DEPLOY_WIZ_QUEM_SERVER_OPTIONS_NAME",
                "Wie soll der Na&me des MobiLink-Servers lauten?"
            },
            {
                "DEPLOY_WIZ_SENT_SERVER_OPTIONS_ADDITIONAL",
                "Wenn Sie weitere Befehlszeilenparameter für den MobiLink-Server festlegen wollen, geben Sie sie unten ein."
            },
            {
                "DEPLOY_WIZ_LBCM_SERVER_OPTIONS_ADDITIONAL",
                "Weitere &Befehlszeilenoptionen für den MobiLink-Server:"
            },
            {
                "DEPLOY_WIZ_QUEM_SERVER_OPTIONS_BATCH_FILE",
                "W&o soll die Befehlsdatei gespeichert werden, die zum Starten des MobiLink-Servers erzeugt wird?"
            },
            {
                "DEPLOY_WIZ_BTTN_SERVER_OPTIONS_BROWSE",
                "Du&rchsuchen"
            },
            {
                "DEPLOY_WIZ_WIZT_REMOTE_SA_VERBOSITY",
                "Ausführlichkeit für den entfernten SQL Anywhere-Synchronisationsclient"
            },
            {
                "DEPLOY_WIZ_WIZD_REMOTE_SA_VERBOSITY",
                "Sie können die Ausführlichkeitsstufe der vom entfernten SQL Anywhere-Synchronisationsclient berichteten Informationen auswählen."
            },
            {
                "DEPLOY_WIZ_QUES_REMOTE_SA_VERBOSITY",
                "Wie viele Informationen soll das Fenster des Synchronisationsclients (dbmlscync) und das Nachrichtenlog enthalten?"
            },
            {
                "DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_MINIMUM",
                "&Mindestinformationen zum Synchronisationsfortschritt"
            },
            {
                "DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_MEDIUM",
                "M&ittlere Ausführlichkeit (-v)"
            },
            {
                "DEPLOY_WIZ_RADB_REMOTE_SA_VERBOSITY_DEBUG",
                "&Debug-Ausführlichkeit (-v+)"
            },
            {
                "DEPLOY_WIZ_NOTE_REMOTE_SA_VERBOSITY",
                "Hinweis: Eine hohe Ausführlichkeitsstufe kann die Performance negativ beeinflussen und sollte nur während der Entwicklung verwendet werden."
            },
            {
                "DEPLOY_WIZ_CHKC_REMOTE_SA_VERBOSITY_FILE",
                "Nachrichtenlog in der folgenden Datei &speichern (mit Option -ot):"
            },
            {
                "DEPLOY_WIZ_BTTN_REMOTE_SA_VERBOSITY_BROWSE",
                "Du&rchsuchen"
            },
            {
                "DEPLOY_WIZ_WIZT_REMOTE_SA_OPTIONS",
                "Erweiterte Optionen für den entfernten SQL Anywhere-Synchronisationsclient"
            },
            {
                "DEPLOY_WIZ_WIZD_REMOTE_SA_OPTIONS",
                "Sie können weitere Synchronisationsoptionen für den entfernten SQL Anywhere-Synchronisationsclient auswählen."
            },
            {
                "DEPLOY_WIZ_SENT_REMOTE_SA_OPTIONS_EXTENDED",
                "Wenn Sie zusätzliche erweiterte Optionen für die Subskription '{0}' festlegen möchten, geben Sie sie unten ein."
            },
            {
                "DEPLOY_WIZ_LBCM_REMOTE_SA_OPTIONS_EXTENDED",
                "&Verwenden Sie die folgende Tabelle, wenn Sie zusätzliche erweiterte Optionen eingeben wollen:"
            },
            {
                "DEPLOY_WIZ_SNTM_REMOTE_SA_OPTIONS_CMD_LINE",
                "W&enn Sie weitere Befehlszeilenoptionen für den Synchronisationsclient (dbmlsync) festlegen wollen, geben Sie sie unten ein."
            },
            {
                "DEPLOY_WIZ_QUEM_REMOTE_SA_OPTIONS_BATCH_FILE",
                "W&o soll die Befehlsdatei gespeichert werden, die zum Starten von dbmlsync erzeugt wird?"
            },
            {
                "DEPLOY_WIZ_BTTN_REMOTE_SA_OPTIONS_BROWSE",
                "Du&rchsuchen"
            },
            {
                "DEPLOY_WIZ_WIZT_REMOTE_UL_OPTIONS",
                "Erweiterte Optionen für den entfernten UltraLite-Synchronisationsclient"
            },
            {
                "DEPLOY_WIZ_WIZD_REMOTE_UL_OPTIONS",
                "Sie können weitere Synchronisationsoptionen für das Dienstprogramm zum Testen der Synchronisation von UltraLite auswählen."
            },
            {
                "DEPLOY_WIZ_SENT_REMOTE_UL_OPTIONS_CMD_LINE",
                "Wenn Sie die UltraLite-Anwendung noch nicht erstellt haben, können Sie die Synchronisation der UltraLite-Datenbank mit dem ulsync-Dienstprogramm testen (nur auf Windows-Betriebssystemen). Dieser Assistent erstellt eine Befehlsdatei zum Ausführen von ulsync."
            },
            {
                "DEPLOY_WIZ_LBLM_REMOTE_UL_OPTIONS_CMD_LINE",
                "Wenn Sie weitere &Befehlszeilenoptionen für ulsync angeben wollen, geben Sie sie unten ein."
            },
            {
                "DEPLOY_WIZ_QUEM_REMOTE_UL_OPTIONS_BATCH_FILE",
                "W&o soll die Befehlsdatei gespeichert werden, die zum Starten von ulsync generiert wird?"
            },
            {
                "DEPLOY_WIZ_BTTN_REMOTE_UL_OPTIONS_BROWSE",
                "D&urchsuchen"
            },
            {
                "DEPLOY_WIZ_WIZT_SIS_LISTENER",
                "Serverinitiierter Synchronisations-Listener"
            },
            {
                "DEPLOY_WIZ_WIZD_SIS_LISTENER",
                "Sie können Optionen für den Listener auswählen, der in der serverinitiierten Synchronisation auf dem entfernten Computer verwendet wird."
            },
            {
                "DEPLOY_WIZ_SENT_SIS_LISTENER_REMOTE_ID_FILE",
                "Der Listener benötigt Ihre entfernte Datenbankdatei (nachdem sie einmal synchronisiert wurde), um die ID der entfernten Datenbank zu erhalten. Sie müssen den Listener in demselben Ordner starten wie die entfernte Datenbankdatei oder die Optionsdatei des Listeners ändern."
            },
            {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_REMOTE_ID_FILE",
                "Dateiname der en&tfernten Datenbank:"
            },
            {
                "DEPLOY_WIZ_BTTN_SIS_LISTENER_REMOTE_ID_FILE_BROWSE",
                "D&urchsuchen"
            },
            {
                "DEPLOY_WIZ_QUES_SIS_LISTENER_ACTION",
                "Welchen Aktionstyp soll der Listener ausführen, wenn er benachrichtigt wird?"
            },
            {
                "DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_SA",
                "&SQL Anywhere MobiLink-Client (dbmlsync) ausführen"
            },
            {
                "DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_RUN_UL",
                "UltraLite-Dienstprogramm zum &Testen der Datenbanksynchronisation (ulsync) ausführen"
            },
            {
                "DEPLOY_WIZ_RADB_SIS_LISTENER_ACTION_POST",
                "&Eine Windows-Nachricht an eine Fensterklasse senden"
            },
            {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_MSG",
                "Windows-&Nachricht:"
            },
            {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_ACTION_POST_CLASS",
                "Fenster-&Klassenname:"
            },
            {
                "DEPLOY_WIZ_LBCM_SIS_LISTENER_CMD_LINE",
                "Weitere &Listener-Befehlszeilenoptionen (dblsn):"
            },
            {
                "DEPLOY_WIZ_QUEM_SIS_LISTENER_BATCH_FILE",
                "W&o soll die Befehlsdatei gespeichert werden, die zum Starten von dblsn generiert wird?"
            },
            {
                "DEPLOY_WIZ_BTTN_SIS_LISTENER_BATCH_FILE_BROWSE",
                "Du&rchsuchen"
            },
            {
                "DEPLOY_WIZ_NOTE_SIS_LISTENER_BATCH_FILE",
                "Hinweis: Die Listener-Optionsdatei dblsn.txt wird im gleichen Ordner erstellt."
            },
            {"DEPLOY_WIZ_WIZT_FINISH", "Beenden des Deployment-Assistenten"},
            {"DEPLOY_WIZ_WIZD_FINISH", "Sie haben diesen Assistenten beendet."},
            {
                "DEPLOY_WIZ_SENT_FINISH",
                "Klicken Sie auf 'Fertig stellen', um die Deployment-Dateien zu erstellen oder in die ausgewählten Datenbanken zu schreiben. Alle vorhandenen Dateien mit denselben Namen werden überschrieben."
            },

            {
                "DEPLOY_WARN_GENERIC_DBMS",
                 "MobiLink-Systemeinrichtung für Datenbanktyp '{0}' konnte nicht überprüft oder installiert werden. Sie müssen die Datenbank selbst einrichten, um fortzufahren. Soll davon ausgegangen werden, dass die Datenbank für MobiLink eingerichtet wurde?"
            },
            {
                "DEPLOY_WARN_UNMATCHED_MLSETUP",
                 "Die MobiLink-Systemeinrichtung wurde entweder nicht installiert oder stimmt nicht mit der erwarteten Version überein. Daher schlägt das Deployment möglicherweise fehl. Soll angenommen werden, dass die Datenbank richtig für MobiLink eingerichtet wurde, und fortgefahren werden?"
            },
            {"DEPLOY_ERRM_INVALID_MAPPING",
             "Im Modell ist mindestens eine ungültige Tabellenzuordnung enthalten. Ungültige Zuordnungen müssen vor dem Deployment eines Modells korrigiert oder entfernt werden."
            },
            {"DEPLOY_WARN_GENERATED_SCRIPT_ERROR",
             "Mindestens ein generiertes Ereignis für das Synchronisationsmodell enthält einen Fehler. Auf der Seite mit den Ereignissen finden Sie Hinweise zu den Fehlern und verwenden entweder diese Seite oder die Seite mit den Zuordnungen, um die Fehler vor dem Deployment zu beheben."
            },
            {"DEPLOY_ERRM_SCRIPT_ERROR",
             "Mindestens ein Ereignis für das Synchronisationsmodell enthält einen Fehler. Auf der Seite mit den Ereignissen finden Sie Hinweise zu den Fehlern und verwenden entweder diese Seite oder die Seite mit den Zuordnungen, um die Fehler vor dem Deployment zu beheben."
            },
            {"DEPLOY_SENC_SCRIPT_ERROR_DETAILS", "Ereignisse mit Fehlern:"},
            {"DEPLOY_ERRM_EMPTY_SCHEMA",
             "Das Schema konnte nicht geladen werden oder hat keine Tabellen. Wählen Sie eine andere Datenbank."
            },
            {"DEPLOY_ERRM_SYNC_PROFILE_NAME",
             "Sie müssen einen Synchronisationsprofilnamen mit weniger als 128 Byte eingeben."
            },
            {"DEPLOY_ERRM_USER_NAME",
             "Sie müssen einen MobiLink-Benutzernamen mit weniger als 128 Byte eingeben."
            },
            {"DEPLOY_ERRM_INCOMPATIBLE_CONSOLIDATED_SCHEMA",
             "Das Schema der verbundenen Datenbank passt nicht zum Schema der konsolidierten Datenbank im Synchronisationsmodell. Wählen Sie eine andere Datenbank oder aktualisieren Sie das Schema der konsolidierten Datenbank im Synchronisationsmodell."
            },
            {"DEPLOY_ERRM_INCOMPATIBLE_REMOTE_SCHEMA",
             "Das Schema der verbundenen Datenbank passt nicht zum Schema der entfernten Datenbank im Synchronisationsmodell. Wählen Sie eine andere Datenbank oder aktualisieren Sie das Schema der entfernten Datenbank im Synchronisationsmodell."
            },
            {"DEPLOY_ERRM_UL_COLUMN_SUBSET",
             "Deployment in einer entfernten UltraLite-Datenbank ist nicht möglich, da bei einigen synchronisierten Tabellen nicht alle Spalten synchronisiert sind. Siehe in den Details die Liste der Tabellen mit nicht synchronisierten Spalten."
            },
            {"DEPLOY_ERRM_NON_UL_TYPE",
             "Das entfernte Schema enthält Spalten mit Datentypen, die von UltraLite nicht unterstützt werden."
            },
            {
                "DEPLOY_WARN_UL_NATIONAL_CHAR",
                "Die neue entfernte UltraLite-Datenbank verwendet CHAR oder VARCHAR für NCHAR- und NVARCHAR-Spalten mit Maximallängen von {0} Byte. Das entfernte Schema enthält NCHAR- oder NVARCHAR-Spalten mit Zeichenlängen, die Werte von mehr als {0} Byte zulassen, daher kann es beim Download zu Kürzungen kommen."
            },
            {
                "DEPLOY_WARN_UL_SPATIAL_SUBSET",
                "Einige räumliche Spalten im entfernten Schema sind nicht auf Punktwerte beschränkt, die räumlichen Spalten in UltraLite-Datenbanken hingegen schon. Nur Punktwerte sollten in diese Spalten heruntergeladen werden."
            },
            {
                "DEPLOY_WARN_UL_VARBIT_CONVERTED",
                "Das entfernte Schema enthält VARBIT- oder LONG VARBIT-Spalten, die nicht von UltraLite unterstützt werden. Diese werden in VARCHAR- oder LONG VARCHAR-Spalten konvertiert."
            },
            {
                "DEPLOY_WARN_UNSUPPORTED_UL_DEFAULT",
                "Einige Spaltenstandardwerte aus dem konsolidierten Schema werden nicht von UltraLite unterstützt, sodass die UltraLite-Datenbank keine Standardwerte für diese Spalten enthalten wird. Weitere Hinweise finden Sie in den Details zu den Spaltenstandardwerten, die nicht kopiert werden konnten."
            },

            {"DEPLOY_WIZ_WINT_LOADING_CONSOLIDATED_SCHEMA", "Schema der konsolidierten Datenbank wird geladen"},
            {"DEPLOY_WIZ_WINT_LOADING_REMOTE_SCHEMA", "Schema der entfernten Datenbank wird geladen"},
            {"TOTD_LOGFILE_VIEWER",
            "Sie können die MobiLink-Server-Logdateien mit der Anzeige für MobiLink-Server-Logdateien durchsuchen."},
            {"TOTD_END_TO_END_ENCRYPT", "MobiLink-Synchronisationsdatenströme und -Clients unterstützen durchgehende Verschlüsselung auf Protokollebene."},
            {"TOTD_LOAD_BALANCING", "Lastenausgleich und Failover wurden zur Unterstützung der serverinitiierten Synchronisation in der MobiLink-Serverfarm-Umgebung hinzugefügt."},
            {"TOTD_MLPROJECT", "MobiLink-Projekte sind neu in Version 12. Es handelt sich dabei um benutzerdefinierte Sammlungen von miteinander in Beziehung stehenden konsolidierten Datenbanken, Synchronisationsmodellen und entfernten Aufgaben."},
            {"TOTD_SQLPASSTHRU_DEPRECATED", "Die SQL-Passthrough-Funktion wurde in der Version 12 durch Entfernte Aufgaben ersetzt.  Die SQL-Passthrough-Funktion wird nicht mehr weiterentwickelt, wird aber von MobiLink 12 und höheren Servern für Clients der Version 11 unterstützt."},

        };

    /**
     * ListResourceBundle calls this when it first needs the table and builds its key map from the
     * pairs returned, so a change to the array takes effect in the next bundle instance that is
     * loaded.
     */
    @Override
    public Object[][] getContents()
    {
        // The static array itself is returned, with no copy made per call, so every bundle
        // instance of this class reads the same pairs.
        return contents;
    }
}
