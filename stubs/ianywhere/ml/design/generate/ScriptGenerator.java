// Part of the stand-in for the sync-model design library (outside library, not available): generates the event
// scripts of each table mapping under its settings, and the consolidated DDL they rely on, for MySQL/MariaDB
// consolidated databases. Anything it does not cover becomes a script error with the reason.
package ianywhere.ml.design.generate;

import ianywhere.ml.design.DatabaseSyncModel;
import ianywhere.ml.design.event.MLEventID;
import ianywhere.ml.design.event.MLScript;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.ConflictDetection;
import ianywhere.ml.design.mapping.ConflictResolution;
import ianywhere.ml.design.mapping.DeleteTrackingMode;
import ianywhere.ml.design.mapping.DownloadDeleteSubset;
import ianywhere.ml.design.mapping.DownloadSubset;
import ianywhere.ml.design.mapping.DownloadType;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnName;
import ianywhere.ml.design.schema.DTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class ScriptGenerator {
	private static final String LAST_DOWNLOAD = "{ml s.last_table_download}";
	private static final String TS = "TIMESTAMP(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6)";

	private final TableMapping _tm;
	private final SyncSettings _s;
	private final DTable _ct;
	private final ColumnMapping[] _cols;
	private final List<ColumnMapping> _pk = new ArrayList<>();

	private ScriptGenerator( TableMapping tm, DTable ct ) {
		_tm = tm;
		_s = tm.getSyncSettings();
		_ct = ct;
		_cols = tm.getUploadMappings();
		for ( ColumnMapping m : _cols ) {
			DColumn c = ct.findColumn( m.getConsolidatedColumn(), false );
			if ( c != null && c.isPrimaryKey() ) _pk.add( m );
		}
	}

	/** The generated table events of every complete mapping of the model. */
	public static List<MLTableEvent> generate( DatabaseSyncModel model ) {
		List<MLTableEvent> events = new ArrayList<>();
		DatabaseKind kind = model.getConsolidatedSchema().getFactory().getDatabaseKind();
		for ( TableMapping tm : model.getTableMappings() ) {
			if ( tm.getConsolidatedTable() == null || tm.getRemoteTable() == null ) continue;
			DTable ct = model.getConsolidatedSchema().findTable( tm.getConsolidatedTable() );
			Map<MLEventID, MLScript> scripts = new LinkedHashMap<>();
			if ( kind != DatabaseKind.MYS ) {
				String msg = "Scripts are not generated for " + kind.getLongName() + " consolidated databases (only for MySQL/MariaDB); write this script yourself.";
				for ( MLEventID id : new MLEventID[] { MLEventID.UPLOAD_INSERT, MLEventID.UPLOAD_UPDATE, MLEventID.UPLOAD_DELETE, MLEventID.DOWNLOAD_CURSOR } ) {
					scripts.put( id, MLScript.error( msg ) );
				}
			} else if ( ct == null ) {
				scripts.put( MLEventID.DOWNLOAD_CURSOR, MLScript.error( "Consolidated table " + tm.getConsolidatedTable() + " is not in the model's schema." ) );
			} else {
				new ScriptGenerator( tm, ct ).scripts( scripts );
			}
			for ( Map.Entry<MLEventID, MLScript> e : scripts.entrySet() ) {
				MLTableEvent ev = new MLTableEvent( e.getKey(), tm.getRemoteTable() );
				ev.setGeneratedScript( e.getValue() );
				events.add( ev );
			}
		}
		return events;
	}

	/** The DDL (MySQL/MariaDB) the generated scripts need in the consolidated database: columns, shadow tables, triggers. */
	public static List<String> consolidatedDDL( DatabaseSyncModel model ) {
		List<String> ddl = new ArrayList<>();
		if ( model.getConsolidatedSchema().getFactory().getDatabaseKind() != DatabaseKind.MYS ) return ddl;
		for ( TableMapping tm : model.getTableMappings() ) {
			DTable ct = tm.getRemoteTable() == null ? null : model.getConsolidatedSchema().findTable( tm.getConsolidatedTable() );
			if ( ct != null ) new ScriptGenerator( tm, ct ).ddl( ddl );
		}
		return ddl;
	}

	static String q( String name ) {
		return "`" + name.replace( "`", "``" ) + "`";
	}

	static String q( DColumnName c ) {
		return q( c.getName() );
	}

	/** A MySQL string literal. */
	public static String lit( String s ) {
		return "'" + s.replace( "\\", "\\\\" ).replace( "'", "''" ) + "'";
	}

	private String table() {
		return q( _ct.getTableName() );
	}

	private String shadow( String suffix ) {
		return q( _ct.getTableName() + suffix );
	}

	private String list( List<ColumnMapping> cols, String prefix ) {
		return cols.stream().map( m -> prefix + q( m.getConsolidatedColumn() ) ).collect( Collectors.joining( ", " ) );
	}

	private String pkMatch( String left, String right ) {
		return _pk.stream().map( m -> left + q( m.getConsolidatedColumn() ) + " = " + right + q( m.getConsolidatedColumn() ) )
				.collect( Collectors.joining( " AND " ) );
	}

	private String pkParams( String alias ) {
		return _pk.stream().map( m -> alias + q( m.getConsolidatedColumn() ) + " = " + val( m ) )
				.collect( Collectors.joining( " AND " ) );
	}

	private void scripts( Map<MLEventID, MLScript> out ) {
		if ( _pk.isEmpty() ) {
			out.put( MLEventID.DOWNLOAD_CURSOR, MLScript.error( "No primary-key column of " + _ct.getFullName() + " is mapped." ) );
			return;
		}
		List<ColumnMapping> all = List.of( _cols );
		List<ColumnMapping> nonPk = new ArrayList<>( all );
		nonPk.removeAll( _pk );
		boolean logical = _s.getDownloadDeletes() && _s.getDeleteTrackingMode() == DeleteTrackingMode.LOGICAL;
		if ( _tm.getDirection().isUpload() ) {
			String cols = list( all, "" ), vals = all.stream().map( m -> val( m ) )
					.collect( Collectors.joining( ", " ) );
			if ( logical && _tm.findMapping( _s.getDeleteTrackingColumn() ) == null ) {
				cols += ", " + q( _s.getDeleteTrackingColumn() );
				vals += ", " + lit( _s.getNonDeletedValue() );
			}
			out.put( MLEventID.UPLOAD_INSERT, new MLScript( "INSERT INTO " + table() + " (" + cols + ") VALUES (" + vals + ")" ) );
			if ( !nonPk.isEmpty() ) out.put( MLEventID.UPLOAD_UPDATE, update( nonPk ) );
			out.put( MLEventID.UPLOAD_DELETE, new MLScript( logical
					? "UPDATE " + table() + " SET " + q( _s.getDeleteTrackingColumn() ) + " = " + lit( _s.getDeletedValue() ) + " WHERE " + pkParams( "" )
					: "DELETE FROM " + table() + " WHERE " + pkParams( "" ) ) );
			if ( _s.getConflictDetection() != ConflictDetection.NONE && _s.getConflictResolution() == ConflictResolution.CUSTOM ) {
				out.put( MLEventID.RESOLVE_CONFLICT, MLScript.error( "Conflict resolution is custom: write your own resolve_conflict script." ) );
			}
		}
		if ( _tm.getDirection().isDownload() ) {
			if ( _s.getDownloadType() == DownloadType.CUSTOM ) {
				out.put( MLEventID.DOWNLOAD_CURSOR, MLScript.error( "The download type is custom: write your own download_cursor script." ) );
				if ( _s.getDownloadDeletes() ) {
					out.put( MLEventID.DOWNLOAD_DELETE_CURSOR, MLScript.error( "The download type is custom: write your own download_delete_cursor script." ) );
				}
				return;
			}
			out.put( MLEventID.DOWNLOAD_CURSOR, downloadCursor( all.stream().filter( m -> m.getRemoteColumn().isColumnNameValid() ).collect( Collectors.toList() ), logical ) );
			if ( _s.getDownloadDeletes() && _s.getDeleteTrackingMode() != DeleteTrackingMode.NONE ) {
				out.put( MLEventID.DOWNLOAD_DELETE_CURSOR, deleteCursor() );
			}
		}
	}

	private MLScript update( List<ColumnMapping> nonPk ) {
		String sql = "UPDATE " + table() + " SET " + nonPk.stream().map( m -> q( m.getConsolidatedColumn() ) + " = " + val( m ) )
				.collect( Collectors.joining( ", " ) ) + " WHERE " + pkParams( "" );
		if ( _s.getConflictDetection() == ConflictDetection.NONE || _s.getConflictResolution() == ConflictResolution.REMOTE ) {
			return new MLScript( sql );
		}
		if ( _s.getConflictDetection() == ConflictDetection.COLUMN_BASED ) {
			return MLScript.error( "Column-based conflict detection is not generated: write your own upload_update script." );
		}
		if ( _s.getConflictResolution() == ConflictResolution.TIMESTAMP ) {
			ColumnMapping tc = _tm.findMapping( _s.getTimestampConflictColumn() );
			if ( tc == null || !tc.isEnabled() ) {
				return MLScript.error( "The conflict timestamp column " + _s.getTimestampConflictColumn() + " of " + _ct.getFullName() + " is not mapped." );
			}
			return new MLScript( sql + " AND " + q( tc.getConsolidatedColumn() ) + " <= " + val( tc ) );
		}
		// consolidated (or custom) resolution: the row changes only where it still holds the remote's old values
		return new MLScript( sql + nonPk.stream().map( m -> " AND " + q( m.getConsolidatedColumn() ) + " <=> {ml o." + m.getRemoteColumn().getName() + "}" )
				.collect( Collectors.joining() ) );
	}

	/**
	 * {joins, conditions} of a subset on the table aliased alias (the delete lists of a custom subset where deletes; the
	 * delete shadow table where shadow), or null with the reason in error[0].
	 */
	private String[] subset( DownloadSubset kind, boolean deletes, boolean shadow, String alias, String[] error ) {
		if ( kind == DownloadSubset.NONE ) return new String[] { "", "" };
		if ( kind == DownloadSubset.CUSTOM ) {
			String from = deletes ? _s.getCustomDownloadDeleteSubsetTableList() : _s.getCustomDownloadSubsetTableList();
			String where = deletes ? _s.getCustomDownloadDeleteSubsetWhereClauses() : _s.getCustomDownloadSubsetWhereClauses();
			return new String[] { from == null || from.isBlank() ? "" : ", " + from, where == null || where.isBlank() ? "" : " AND (" + where + ")" };
		}
		boolean user = kind == DownloadSubset.USER;
		String param = user ? "{ml s.username}" : "{ml s.remote_id}";
		boolean join = user ? _s.isUserDownloadSubsetJoin() : _s.isRemoteDownloadSubsetJoin();
		DColumnName own = join ? ( user ? _s.getUserDownloadSubsetJoinLeft() : _s.getRemoteDownloadSubsetJoinLeft() )
				: ( user ? _s.getUserDownloadSubsetNonJoinColumn() : _s.getRemoteDownloadSubsetNonJoinColumn() );
		if ( own == null || join && ( ( user ? _s.getUserDownloadSubsetJoinTable() : _s.getRemoteDownloadSubsetJoinTable() ) == null
				|| ( user ? _s.getUserDownloadSubsetJoinColumn() : _s.getRemoteDownloadSubsetJoinColumn() ) == null
				|| ( user ? _s.getUserDownloadSubsetJoinRight() : _s.getRemoteDownloadSubsetJoinRight() ) == null ) ) {
			error[0] = "The " + ( user ? "user" : "remote" ) + " download subset of " + _ct.getFullName() + " is incomplete.";
			return null;
		}
		if ( shadow && _pk.stream().noneMatch( m -> own.matchesName( m.getConsolidatedColumn(), false ) )
				&& !_s.getShadowTableExtraColumns().contains( own.asColumnReference() ) ) {
			error[0] = "Subset column " + own + " of " + _ct.getFullName() + " is not kept in the delete shadow table.";
			return null;
		}
		if ( !join ) return new String[] { "", " AND " + alias + q( own ) + " = " + param };
		return new String[] { " JOIN " + q( ( user ? _s.getUserDownloadSubsetJoinTable() : _s.getRemoteDownloadSubsetJoinTable() ).getTableName() )
				+ " j ON " + alias + q( own ) + " = j." + q( user ? _s.getUserDownloadSubsetJoinRight() : _s.getRemoteDownloadSubsetJoinRight() ),
				" AND j." + q( user ? _s.getUserDownloadSubsetJoinColumn() : _s.getRemoteDownloadSubsetJoinColumn() ) + " = " + param };
	}

	private MLScript downloadCursor( List<ColumnMapping> all, boolean logical ) {
		String[] err = new String[1], sub = subset( _s.getDownloadSubset(), false, false, "c.", err );
		if ( sub == null ) return MLScript.error( err[0] );
		String from = table() + " c", where = "1 = 1";
		if ( _s.getDownloadType() == DownloadType.TIMESTAMP ) {
			if ( _s.isDownloadTimestampFromShadowTable() ) {
				from += " JOIN " + shadow( SyncSettings.TS_SHADOW ) + " t ON " + pkMatch( "c.", "t." );
				where = "t." + q( _s.getDownloadTimestampColumn() ) + " >= " + LAST_DOWNLOAD;
			} else {
				where = "c." + q( _s.getDownloadTimestampColumn() ) + " >= " + LAST_DOWNLOAD;
			}
		}
		if ( logical ) where += " AND c." + q( _s.getDeleteTrackingColumn() ) + " = " + lit( _s.getNonDeletedValue() );
		return new MLScript( "SELECT " + list( all, "c." ) + " FROM " + from + sub[0] + " WHERE " + where + sub[1] );
	}

	private MLScript deleteCursor() {
		DeleteTrackingMode mode = _s.getDeleteTrackingMode();
		if ( mode == DeleteTrackingMode.TRUNCATE ) {
			return new MLScript( "SELECT " + _pk.stream().map( m -> "NULL" ).collect( Collectors.joining( ", " ) ) );
		}
		DownloadDeleteSubset ds = _s.getDownloadDeleteSubset();
		DownloadSubset kind = ds == DownloadDeleteSubset.NONE ? DownloadSubset.NONE : ds == DownloadDeleteSubset.CUSTOM ? DownloadSubset.CUSTOM : _s.getDownloadSubset();
		boolean shadow = mode == DeleteTrackingMode.SHADOW;
		String[] err = new String[1], sub = subset( kind, ds == DownloadDeleteSubset.CUSTOM, shadow, "d.", err );
		if ( sub == null ) return MLScript.error( err[0] );
		String where = shadow ? "1 = 1" : "d." + q( _s.getDeleteTrackingColumn() ) + " = " + lit( _s.getDeletedValue() );
		if ( _s.getDownloadType() == DownloadType.TIMESTAMP ) {
			where += " AND d." + q( shadow ? _s.getDeleteTimestampColumn() : _s.getDownloadTimestampColumn() ) + " >= " + LAST_DOWNLOAD;
		}
		return new MLScript( "SELECT " + list( _pk, "d." ) + " FROM " + ( shadow ? shadow( SyncSettings.DEL_SHADOW ) : table() ) + " d"
				+ sub[0] + " WHERE " + where + sub[1] );
	}

	private String colDef( DColumnName name ) {
		DColumn c = _ct.findColumn( name, false );
		return q( name ) + " " + ( c == null ? "VARCHAR(128)" : c.getType().toSQL() ) + " NOT NULL";
	}

	private void trigger( List<String> ddl, String name, String when, String body ) {
		ddl.add( "DROP TRIGGER IF EXISTS " + q( name ) );
		ddl.add( "CREATE TRIGGER " + q( name ) + " " + when + " ON " + table() + " FOR EACH ROW " + body );
	}

	private void ddl( List<String> ddl ) {
		if ( _pk.isEmpty() || _s.getDownloadType() == DownloadType.CUSTOM ) return;
		String n = _ct.getTableName(), pkCols = list( _pk, "" );
		String keys = _pk.stream().map( m -> colDef( m.getConsolidatedColumn() ) ).collect( Collectors.joining( ", " ) );
		if ( _s.getDownloadType() == DownloadType.TIMESTAMP ) {
			String tc = q( _s.getDownloadTimestampColumn() );
			if ( _s.isDownloadTimestampFromShadowTable() ) {
				ddl.add( "CREATE TABLE IF NOT EXISTS " + shadow( SyncSettings.TS_SHADOW ) + " (" + keys + ", " + tc + " " + TS
						+ " ON UPDATE CURRENT_TIMESTAMP(6), PRIMARY KEY (" + pkCols + "))" );
				String body = "REPLACE INTO " + shadow( SyncSettings.TS_SHADOW ) + " (" + pkCols + ") VALUES (" + list( _pk, "NEW." ) + ")";
				trigger( ddl, n + SyncSettings.TS_SHADOW + "_ai", "AFTER INSERT", body );
				trigger( ddl, n + SyncSettings.TS_SHADOW + "_au", "AFTER UPDATE", body );
			} else if ( _s.getDownloadTimestampUseColumnDefault() ) {
				ddl.add( "ALTER TABLE " + table() + " ADD COLUMN IF NOT EXISTS " + tc + " " + TS + " ON UPDATE CURRENT_TIMESTAMP(6)" );
			} else {
				ddl.add( "ALTER TABLE " + table() + " ADD COLUMN IF NOT EXISTS " + tc + " " + TS );
				trigger( ddl, n + SyncSettings.TS_SHADOW + "_bu", "BEFORE UPDATE", "SET NEW." + tc + " = CURRENT_TIMESTAMP(6)" );
			}
		}
		if ( !_s.getDownloadDeletes() ) return;
		if ( _s.getDeleteTrackingMode() == DeleteTrackingMode.SHADOW ) {
			List<DColumnName> extra = new ArrayList<>( _s.getShadowTableExtraColumns() );
			extra.removeIf( e -> _pk.stream().anyMatch( m -> e.matchesName( m.getConsolidatedColumn(), false ) ) );
			String extraDefs = extra.stream().map( e -> ", " + colDef( e ).replace( " NOT NULL", " NULL" ) ).collect( Collectors.joining() );
			String extraCols = extra.stream().map( e -> ", " + q( e ) ).collect( Collectors.joining() );
			ddl.add( "CREATE TABLE IF NOT EXISTS " + shadow( SyncSettings.DEL_SHADOW ) + " (" + keys + extraDefs + ", " + q( _s.getDeleteTimestampColumn() )
					+ " " + TS + ", PRIMARY KEY (" + pkCols + "))" );
			trigger( ddl, n + SyncSettings.DEL_SHADOW + "_ad", "AFTER DELETE", "REPLACE INTO " + shadow( SyncSettings.DEL_SHADOW ) + " (" + pkCols + extraCols
					+ ") VALUES (" + list( _pk, "OLD." ) + extra.stream().map( e -> ", OLD." + q( e ) ).collect( Collectors.joining() ) + ")" );
			trigger( ddl, n + SyncSettings.DEL_SHADOW + "_ai", "AFTER INSERT", "DELETE FROM " + shadow( SyncSettings.DEL_SHADOW ) + " WHERE "
					+ pkMatch( "", "NEW." ) );
		} else if ( _s.getDeleteTrackingMode() == DeleteTrackingMode.LOGICAL ) {
			ddl.add( "ALTER TABLE " + table() + " ADD COLUMN IF NOT EXISTS " + q( _s.getDeleteTrackingColumn() ) + " CHAR(1) NOT NULL DEFAULT "
					+ lit( _s.getNonDeletedValue() ) );
		}
	}

	/** The uploaded value of a mapping: the remote column, or the value (e.g. {ml s.username}) a column is mapped to. */
	private static String val( ColumnMapping m ) {
		return m.getRemoteColumn().isColumnNameValid() ? "{ml r." + m.getRemoteColumn().getName() + "}" : m.getRemoteColumn().getName();
	}
}
