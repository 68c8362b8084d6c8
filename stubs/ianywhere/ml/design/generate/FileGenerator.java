// Stands in for the sync-model design library's FileGenerator (outside library, not available): deploys the items of
// a model: the consolidated SQL (file, command file, or applied over a connection), the remote SQL (file, or into a
// database file the location creates), and the server,
// client and listener command files. Items that need the remote engine fail with a DeployException.
package ianywhere.ml.design.generate;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.common.StatusCallback;
import ianywhere.ml.design.deploy.DatabaseFileLocation;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeployLocation;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.EncryptionType;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.deploy.StreamType;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLScript;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.generate.report.MessageReport;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.notifier.ActionType;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class FileGenerator {
	public enum ShellType { MSDOS, SH }

	/** A statement; args fill its ? placeholders (written as literals in files). */
	private static final class Stmt {
		final String _sql;
		final Object[] _args;

		Stmt( String sql, Object... args ) {
			_sql = sql;
			_args = args;
		}

		String literal( boolean mysql ) {
			if ( _args.length == 0 ) return _sql;
			String[] parts = _sql.split( "\\?", -1 );
			StringBuilder sb = new StringBuilder( parts[0] );
			for ( int i = 0; i < _args.length; i++ ) {
				String a = _args[i].toString();
				sb.append( mysql ? ScriptGenerator.lit( a ) : "'" + a.replace( "'", "''" ) + "'" ).append( parts[i + 1] );
			}
			return sb.toString();
		}
	}

	private FileGenerator() {
	}

	public static void deploy( DeployItem item, DeployLocation location, DeploySettings s, DatabaseSyncModel m, StatusCallback cb )
			throws DeployException {
		switch ( item ) {
		case CONSOLIDATED_FILE:
			writeSql( location, consolidated( m ), true );
			break;
		case CONSOLIDATED_DEPLOY_SCRIPT:
			consolidated( m );
			File sql = file( s, DeployItem.CONSOLIDATED_FILE );
			writeShell( location, "Applies " + sql.getName() + " to the consolidated database; pass the client's connection options (e.g. -h host -u user database).",
					"mysql " + args( location ) + " < " + quote( sql ) );
			break;
		case CONSOLIDATED_CONNECTION:
			execute( (Connection) location.getLocation(), consolidated( m ), cb );
			break;
		case SA_REMOTE_FILE:
		case UL_REMOTE_FILE:
			writeSql( location, remote( s, m, item == DeployItem.UL_REMOTE_FILE ), false );
			break;
		case SA_REMOTE_DEPLOY_SCRIPT:
		case UL_REMOTE_DEPLOY_SCRIPT:
			File rsql = file( s, item == DeployItem.UL_REMOTE_DEPLOY_SCRIPT ? DeployItem.UL_REMOTE_FILE : DeployItem.SA_REMOTE_FILE );
			writeShell( location, "Applies " + rsql.getName() + " to the remote database; pass the connection options (e.g. -c \"UID=dba;PWD=sql;DBF=remote.db\").",
					( item == DeployItem.UL_REMOTE_DEPLOY_SCRIPT ? "ulisql" : "dbisql" ) + " -nogui " + args( location ) + " " + quote( rsql ) );
			break;
		case SA_REMOTE_CONNECTION:
		case UL_REMOTE_CONNECTION:
			Connection conn = (Connection) location.getLocation();
			DatabaseKind kind = DatabaseKind.kindOf( conn );
			if ( kind != DatabaseKind.SA && kind != DatabaseKind.ASA && kind != DatabaseKind.UL ) {
				throw new DeployException( "The remote SQL needs an SA-kind or UL-kind remote database; this connection is to " + kind.getLongName() + "." );
			}
			execute( conn, remote( s, m, item == DeployItem.UL_REMOTE_CONNECTION ), cb );
			break;
		case SA_REMOTE_DATABASE_FILE:
		case UL_REMOTE_DATABASE_FILE:
			if ( !( location instanceof DatabaseFileLocation ) ) throw new DeployException( item + " needs the remote database engine and a database file location." );
			execute( ( (DatabaseFileLocation) location ).createDatabase( cb ), remote( s, m, item == DeployItem.UL_REMOTE_DATABASE_FILE ), cb );
			break;
		case MOBILINK_SERVER_SCRIPT:
			writeShell( location, "Starts the synchronization server for " + m.getName() + ".", "mlsrv -c " + quote( "DSN=" + s.getProjectConsolidatedDatabaseName() )
					+ " -x " + stream( s, true ) + new String[] { "", " -v", " -vcnrs", " -v+" }[s.getServerVerbosity().ordinal()]
					+ ( s.isServerSaveLog() && s.getServerLogFile() != null ? " -ot " + quote( s.getServerLogFile() ) : "" )
					+ opt( " -zs ", s.getServerName() ) + opt( " ", s.getServerParams() ) + " " + args( location ) );
			break;
		case DBMLSYNC_SCRIPT:
			writeShell( location, "Synchronizes the remote database.", "dbmlsync" + remoteConnection( s ) + " -sp " + quote( s.getSyncProfileName() )
					+ new String[] { "", " -v", " -v+" }[s.getDbmlsyncVerbosity().ordinal()]
					+ ( s.isDbmlsyncSaveLog() && s.getDbmlsyncLogFile() != null ? " -o " + quote( s.getDbmlsyncLogFile() ) : "" )
					+ opt( " ", s.getDbmlsyncParams() ) + " " + args( location ) );
			break;
		case ULSYNC_SCRIPT:
			writeShell( location, "Synchronizes the UL-kind remote database.", "ulsync" + remoteConnection( s ) + " "
					+ quote( "UserName=" + s.getMobiLinkUser() + ";Password=" + s.getMobiLinkPassword() + ";Version=" + m.getScriptVersion()
							+ ";Publications=" + m.getPublicationName() + ";Stream=" + stream( s, false ) )
					+ opt( " ", s.getUlsyncParams() ) + " " + args( location ) );
			break;
		case SIS_LISTENER_OPTION_FILE:
			File script = s.getDeployLocation( DeployItem.DBMLSYNC_SCRIPT ) instanceof FileLocation ? file( s, DeployItem.DBMLSYNC_SCRIPT ) : null;
			String action = s.getListenerActionType() == ActionType.POST
					? "post " + s.getListenerWindowsMessage() + " to " + s.getListenerWindowsClassName()
					: "run " + ( script == null ? "dbmlsync" : script.getPath() );
			write( location, ( s.getListenerRIDFile() == null ? "" : "-r " + quote( s.getListenerRIDFile() ) + "\n" ) + "-l \"message=.*;action='"
					+ action + "'\"\n" + opt( "", s.getListenerParams() ) + "\n" );
			break;
		case SIS_LISTENER_SCRIPT:
			writeShell( location, "Starts the listener with its option file.", "dblsn @" + quote( file( s, DeployItem.SIS_LISTENER_OPTION_FILE ) ) + " " + args( location ) );
			break;
		default:
			throw new DeployException( item + " is not supported." );
		}
	}

	private static String opt( String prefix, String value ) {
		return value == null || value.isBlank() ? "" : prefix + value.trim();
	}

	private static String quote( Object value ) {
		return "\"" + String.valueOf( value ).replace( "\"", "\\\"" ) + "\"";
	}

	private static String args( DeployLocation location ) {
		return ( (ShellFileLocation) location ).getShellType() == ShellType.SH ? "\"$@\"" : "%*";
	}

	private static File file( DeploySettings s, DeployItem item ) throws DeployException {
		if ( !( s.getDeployLocation( item ) instanceof FileLocation ) ) throw new DeployException( "No file is set for " + item + "." );
		return ( (FileLocation) s.getDeployLocation( item ) ).getLocation();
	}

	/** The -c option of the remote connection, when it is known. */
	private static String remoteConnection( DeploySettings s ) {
		String cs = s.getRemoteConnectionInfo().getConnectionString();
		return cs == null || cs.isEmpty() ? "" : " -c " + quote( cs );
	}

	/** The stream of the server (-x) or the client's address. */
	private static String stream( DeploySettings s, boolean server ) {
		StreamType t = s.getStreamType();
		boolean tls = t == StreamType.TLS || t == StreamType.HTTPS;
		StringBuilder p = new StringBuilder( server ? "" : "host=" + s.getServerHostName() + ";" ).append( "port=" ).append( s.getStreamPortNumber() );
		if ( tls ) {
			p.append( ";tls_type=" ).append( s.getStreamEncryptionType() == EncryptionType.ECC ? "ecc" : "rsa" );
			if ( s.getStreamEncryptionType() == EncryptionType.RSA_FIPS ) p.append( ";fips=y" );
			if ( server && s.getServerIdentityCertificateFile() != null ) p.append( ";identity=" ).append( s.getServerIdentityCertificateFile() );
			if ( !server && !s.isClientUseCertificateStore() && s.getClientRootCertificateFile() != null ) {
				p.append( ";trusted_certificates=" ).append( s.getClientRootCertificateFile() );
			}
			if ( !server ) {
				p.append( opt( ";certificate_company=", s.getClientCertificateCompany() ) ).append( opt( ";certificate_unit=", s.getClientCertificateUnit() ) )
						.append( opt( ";certificate_name=", s.getClientCertificateName() ) );
			}
		}
		p.append( opt( ";", server ? s.getServerStreamParams() : s.getClientStreamParams() ) );
		return server ? t.name().toLowerCase() + "(" + p + ")" : t.name().toLowerCase() + ";" + p;
	}

	/** The consolidated statements: DDL, ml_add_* script and column registrations, ml_property rows (MySQL/MariaDB only). */
	private static List<Stmt> consolidated( DatabaseSyncModel m ) throws DeployException {
		DatabaseKind kind = m.getConsolidatedSchema().getFactory().getDatabaseKind();
		if ( kind != DatabaseKind.MYS ) {
			throw new DeployException( "The consolidated SQL is generated for MySQL/MariaDB only, not for " + kind.getLongName() + "." );
		}
		if ( !m.isValidEventScripts() ) throw new DeployException( "Some event scripts have errors." );
		String v = m.getScriptVersion();
		List<Stmt> out = new ArrayList<>();
		ScriptGenerator.consolidatedDDL( m ).forEach( d -> out.add( new Stmt( d ) ) );
		for ( MLEvent e : m.getEvents() ) {
			MLScript script = e.getScript();
			if ( script != null && e instanceof MLTableEvent ) {
				out.add( new Stmt( "CALL ml_add_table_script(?, ?, ?, ?)", v, ( (MLTableEvent) e ).getTable().getTableName(), e.getEventID().getEventName(),
						script.getText() ) );
			} else if ( script != null ) {
				out.add( new Stmt( "CALL ml_add_connection_script(?, ?, ?)", v, e.getEventID().getEventName(), script.getText() ) );
			}
		}
		for ( TableMapping tm : m.getTableMappings() ) {
			DTable rt = tm.getRemoteTable() == null ? null : m.getASARemoteSchema().findTable( tm.getRemoteTable() );
			for ( DColumn c : rt == null ? new DColumn[0] : rt.getColumns() ) {
				out.add( new Stmt( "CALL ml_add_column(?, ?, ?, ?)", v, rt.getTableName(), c.getName(), c.getType().toSQL() ) );
			}
		}
		for ( Map.Entry<String, String> p : m.getProperties().entrySet() ) {
			out.add( new Stmt( "REPLACE INTO ml_property (component_name, property_set_name, property_name, property_value) VALUES (?, ?, ?, ?)",
					"SIS", "Notifier(" + m.getName() + ")", p.getKey(), p.getValue() ) );
		}
		return out;
	}

	private static String id( String name ) {
		return "\"" + name.replace( "\"", "\"\"" ) + "\"";
	}

	/** The remote (SA-kind or UL-kind) statements: tables, publication, and for SA-kind ones the sync user, subscription and profile. */
	private static List<Stmt> remote( DeploySettings s, DatabaseSyncModel m, boolean ul ) throws DeployException {
		m.setDeployRemoteKind( ul ? DatabaseKind.UL : DatabaseKind.SA );
		DSchema schema = m.getDeployRemoteSchema();
		List<Stmt> out = new ArrayList<>();
		List<String> articles = new ArrayList<>();
		boolean overwrite = s.getRemoteDeploy().getSchemaDeploy() == DeploySettings.SchemaDeployType.DEPLOY_SCHEMA_AND_OVERWRITE;
		for ( TableMapping tm : m.getTableMappings() ) {
			DTable t = tm.getRemoteTable() == null ? null : schema.findTable( tm.getRemoteTable() );
			if ( t == null ) throw new DeployException( "Remote table " + tm.getRemoteTable() + " is not in the model's remote schema." );
			if ( s.getRemoteDeploy().isDeploySchema() ) {
				if ( overwrite ) out.add( new Stmt( "DROP TABLE IF EXISTS " + id( t.getTableName() ) ) );
				List<String> defs = new ArrayList<>();
				for ( DColumn c : t.getColumns() ) {
					defs.add( id( c.getName() ) + " " + c.getType().toSQL() + ( c.getDefault() == null ? "" : " DEFAULT " + c.getDefault() )
							+ ( c.isNullable() ? " NULL" : " NOT NULL" ) );
				}
				String pk = List.of( t.getColumns() ).stream().filter( DColumn::isPrimaryKey ).map( c -> id( c.getName() ) ).collect( Collectors.joining( ", " ) );
				if ( !pk.isEmpty() ) defs.add( "PRIMARY KEY (" + pk + ")" );
				out.add( new Stmt( "CREATE TABLE " + ( overwrite ? "" : "IF NOT EXISTS " ) + id( t.getTableName() ) + " (" + String.join( ", ", defs ) + ")" ) );
			}
			String cols = List.of( tm.getUploadMappings() ).stream().map( ColumnMapping::getRemoteColumn ).map( c -> id( c.getName() ) )
					.collect( Collectors.joining( ", " ) );
			articles.add( "TABLE " + id( t.getTableName() ) + " (" + cols + ")" );
		}
		String pub = id( m.getPublicationName() );
		out.add( new Stmt( "DROP PUBLICATION IF EXISTS " + pub ) );
		out.add( new Stmt( "CREATE PUBLICATION " + pub + " (" + String.join( ", ", articles ) + ")" ) );
		if ( !ul ) {
			String user = id( s.getMobiLinkUser() ), sub = id( s.getSubscriptionName() == null || s.getSubscriptionName().isEmpty() ? m.getPublicationName() : s.getSubscriptionName() );
			out.add( new Stmt( "CREATE SYNCHRONIZATION USER " + user + " TYPE " + s.getStreamType().name().toLowerCase() + " ADDRESS ?",
					stream( s, false ).replaceFirst( "^[a-z]+;", "" ) ) );
			out.add( new Stmt( "CREATE SYNCHRONIZATION SUBSCRIPTION " + sub + " TO " + pub + " FOR " + user + " OPTION sv=?" + opt( ", ", s.getSubscriptionExtendedOptions() ),
					m.getScriptVersion() ) );
			if ( s.getSyncProfileName() != null && !s.getSyncProfileName().isEmpty() ) {
				out.add( new Stmt( "CREATE SYNCHRONIZATION PROFILE " + id( s.getSyncProfileName() ) + " ?", "subscription=" + sub.replace( "\"", "" ) ) );
			}
		}
		return out;
	}

	private static void writeSql( DeployLocation location, List<Stmt> stmts, boolean mysql ) throws DeployException {
		StringBuilder sb = new StringBuilder();
		for ( Stmt st : stmts ) sb.append( st.literal( mysql ) ).append( mysql ? ";\n" : "\ngo\n" );
		write( location, sb.toString() );
	}

	private static void writeShell( DeployLocation location, String comment, String command ) throws DeployException {
		boolean sh = ( (ShellFileLocation) location ).getShellType() == ShellType.SH;
		write( location, sh ? "#!/bin/sh\n# " + comment + "\n" + command + "\n" : "@echo off\r\nrem " + comment + "\r\n" + command + "\r\n" );
		if ( sh ) ( (FileLocation) location ).getLocation().setExecutable( true );
	}

	private static void write( DeployLocation location, String text ) throws DeployException {
		FileLocation fl = (FileLocation) location;
		try {
			File f = fl.getLocation().getAbsoluteFile();
			Files.createDirectories( f.getParentFile().toPath() );
			Files.writeString( f.toPath(), text, Charset.forName( fl.getEncoding() == null ? "UTF-8" : fl.getEncoding() ) );
		} catch ( IOException | RuntimeException e ) {
			throw new DeployException( "Cannot write " + fl + ": " + e.getMessage(), e );
		}
	}

	private static void execute( Connection conn, List<Stmt> stmts, StatusCallback cb ) throws DeployException {
		for ( Stmt st : stmts ) {
			try ( PreparedStatement ps = conn.prepareStatement( st._sql ) ) {
				for ( int i = 0; i < st._args.length; i++ ) ps.setString( i + 1, st._args[i].toString() );
				ps.execute();
			} catch ( SQLException e ) {
				throw new DeployException( "Statement failed: " + st._sql, e );
			}
		}
		try {
			if ( !conn.getAutoCommit() ) conn.commit();
		} catch ( SQLException e ) {
			throw new DeployException( e );
		}
		if ( cb != null ) cb.reportStatus( new MessageReport( stmts.size() + " statements applied." ), null );
	}
}
