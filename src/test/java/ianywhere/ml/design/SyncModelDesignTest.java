/*
 * Exercises the sync-model design library against throwaway MariaDB databases. It loads schemas,
 * builds a model the way the wizard does, writes the model and reads it back, generates mappings,
 * diffs and applies schema changes, and generates, deploys and checks event scripts. Each test
 * creates its database from DDL through the fixture and closes the connection with
 * try-with-resources. The shared model helper requires a loaded consolidated schema and produces a
 * model with default and per-table sync settings.
 */
package ianywhere.ml.design;

import static org.junit.jupiter.api.Assertions.*;

import com.sybase.mobilink.MariaDBFixture;
import ianywhere.ml.design.common.PrettyPrinter;
import ianywhere.ml.design.common.diff.Diff;
import ianywhere.ml.design.common.diff.DiffOp;
import ianywhere.ml.design.deploy.ConnectionLocation;
import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLEventID;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.generate.DeployException;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.JDBCType;
import ianywhere.ml.design.jdbc.LoaderPattern;
import ianywhere.ml.design.mapping.*;
import ianywhere.ml.design.schema.*;
import ianywhere.ml.design.schema.diff.CompatibilitySchemaDiffer;
import ianywhere.ml.design.schema.diff.SchemaDiffType;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SyncModelDesignTest {
	/**
	 * customer covers a primary key, a NOT NULL string with a literal default, a decimal, a
	 * datetime defaulting to CURRENT_TIMESTAMP and a text column. orders has a two-column primary
	 * key.
	 */
	private static final String CUSTOMER = "CREATE TABLE customer (id INT NOT NULL PRIMARY KEY, name VARCHAR(40) NOT NULL DEFAULT 'x', "
			+ "balance DECIMAL(10,2) DEFAULT 0, created DATETIME DEFAULT CURRENT_TIMESTAMP, note TEXT)";
	private static final String ORDERS = "CREATE TABLE orders (order_id INT NOT NULL, line_no INT NOT NULL, cust_id INT, PRIMARY KEY (order_id, line_no))";

	@TempDir
	Path _dir;

	/**
	 * Each call asks the fixture for a new database, so two calls in one test give two separate
	 * schemas.
	 */
	private static Connection database( String... ddl ) throws Exception {
		Connection conn = MariaDBFixture.connect( MariaDBFixture.newDatabase( "design" ) );
		try ( Statement st = conn.createStatement() ) {
			for ( String s : ddl ) st.execute( s );
		}
		return conn;
	}

	/**
	 * With null patterns every user table is loaded. The factory, and with it the database kind,
	 * is chosen from the connection.
	 */
	private static DSchema load( Connection conn, LoaderPattern[] patterns ) throws Exception {
		return FactoryLoader.load( conn ).loadSchema( conn, patterns, null );
	}

	/** A model built as the sync-model wizard builds it (new remote, identity mappings, timestamp download). */
	private static DatabaseSyncModel model( DSchema cons ) {
		DatabaseSyncModel m = new DatabaseSyncModel();
		// A new model has no default sync settings until they are set.
		assertNull( m.getDefaultSyncSettings() );
		m.setName( "sales" );
		SyncSettings defaults = new SyncSettings( cons.getFactory().getDatabaseKind() );
		m.setDefaultSyncSettings( defaults );
		// The remote schema is built from the consolidated tables with an SA factory. Identity
		// mappings pair each consolidated table with its copy.
		DSchema remote = new DSchemaCopier( cons.getTablesAsList() ).copy( cons, FactoryLoader.load( DatabaseKind.SA ) );
		TableMapping[] mappings = new IdentityMappingGenerator().generateTableMappings( cons, remote, false );
		m.setASARemoteSchema( remote );
		m.setTableMappings( mappings );
		// Each table mapping gets its own SyncSettings built from the defaults.
		for ( TableMapping tm : mappings ) tm.setSyncSettings( new SyncSettings( defaults ) );
		m.setPublicationName( "sales_pub" );
		m.setScriptVersion( "v1" );
		m.setDescription( "test model" );
		m.setProjectConsolidatedDatabaseName( "cons" );
		m.setConsolidatedSchema( cons );
		return m;
	}

	@Test
	void schemaLoadedFromDatabase() throws Exception {
		try ( Connection conn = database( CUSTOMER, ORDERS ) ) {
			DSchema s = load( conn, null );
			assertEquals( DatabaseKind.MYS, s.getFactory().getDatabaseKind() );
			assertEquals( 2, s.getTables().length, "the ml_* system tables are left out" );
			DTable c = s.findTable( new DTableReference( null, "customer" ) );
			assertEquals( List.of( "id", "name", "balance", "created", "note" ), List.of( c.getColumns() ).stream().map( DColumn::getName ).toList() );
			assertTrue( c.getColumns()[0].isPrimaryKey() );
			assertFalse( c.getColumns()[1].isPrimaryKey() );
			assertEquals( "40", ( (DStringType) c.getColumns()[1].getType() ).getLength() );
			assertEquals( "decimal(10,2)", c.getColumns()[2].getType().toSQL() );
			assertTrue( c.getColumns()[3].getType().getType().isPeriod() );
			assertTrue( c.getColumns()[4].getType().getType().isLong() );
			// Column defaults are translated: the literal 'x' stays as it is, and
			// CURRENT_TIMESTAMP becomes CURRENT TIMESTAMP.
			assertEquals( "'x'", c.getColumns()[1].getASAEquivalentDefault() );
			assertEquals( "CURRENT TIMESTAMP", c.getColumns()[3].getASAEquivalentDefault() );
			DTable o = s.findTable( new DTableReference( null, "orders" ) );
			// Both key columns of orders are marked as primary key.
			assertEquals( 2, List.of( o.getColumns() ).stream().filter( DColumn::isPrimaryKey ).count() );
			// A pattern built from the orders table limits the second load to that table alone.
			LoaderPattern[] only = { new LoaderPattern( o, true, true, false ) };
			assertEquals( List.of( "orders" ), load( conn, only ).getTablesAsList().stream().map( DTable::getTableName ).toList() );
			assertEquals( DatabaseKind.MYS, DatabaseKind.kindOf( "MariaDB" ) );
			assertFalse( DatabaseKind.kindOf( "SomethingElse" ).isSupportedConsolidated() );
		}
	}

	@Test
	void modelWrittenAndReadBack() throws Exception {
		try ( Connection conn = database( CUSTOMER, ORDERS ) ) {
			DatabaseSyncModel m = model( load( conn, null ) );
			// The first mapping gets a user download subset with a join table, so non-default
			// settings take part in the round trip.
			m.getTableMappings()[0].getSyncSettings().setDownloadSubset( DownloadSubset.USER );
			m.getTableMappings()[0].getSyncSettings().setUserDownloadSubsetJoinTable( new DTableReference( "o", "rep" ) );
			m.getNotifierSettings().setEnabled( true );
			m.generateEventScripts( null );
			// Overriding the first generated event with a user script checks that user scripts
			// survive writing and reading.
			m.getEvents().get( 0 ).setUserScript( "SELECT 1" );
			DeploySettings ds = new DeploySettings( m );
			ds.setDeployEnabled( DeployItem.CONSOLIDATED_FILE, true );
			ds.setDeployLocation( DeployItem.CONSOLIDATED_FILE, new FileLocation( _dir.resolve( "c.sql" ).toFile(), "utf-8" ) );
			// A connection location is set here but comes back null after reading; the file
			// location comes back with the same text.
			ds.setDeployLocation( DeployItem.CONSOLIDATED_CONNECTION, new ConnectionLocation( conn ) );
			m.addDeploySettings( ds );
			StringWriter w = new StringWriter();
			m.writeModel( w );
			DatabaseSyncModel r = (DatabaseSyncModel) SyncModel.readModel( new StringReader( w.toString() ) );
			// The model is written with file spec version 5. A document declaring version 6 is
			// rejected with UnsupportedFileSpec.
			assertEquals( 5, r.getFileSpecVersion() );
			assertEquals( List.of( "sales", "sales_pub", "v1", "test model", "cons" ), List.of( r.getName(), r.getPublicationName(),
					r.getScriptVersion(), r.getDescription(), r.getProjectConsolidatedDatabaseName() ) );
			assertEquals( DatabaseKind.MYS, r.getConsolidatedSchema().getFactory().getDatabaseKind() );
			// An empty ORDERED diff means the consolidated and remote schemas read back match the
			// originals.
			assertTrue( CompatibilitySchemaDiffer.ORDERED.diff( m.getConsolidatedSchema(), r.getConsolidatedSchema() ).size() == 0 );
			assertTrue( CompatibilitySchemaDiffer.ORDERED.diff( m.getASARemoteSchema(), r.getASARemoteSchema() ).size() == 0 );
			assertEquals( m.getDefaultSyncSettings(), r.getDefaultSyncSettings() );
			assertArrayEquals( m.getTableMappings(), r.getTableMappings() );
			assertEquals( m.getEvents(), r.getEvents() );
			assertTrue( r.getNotifierSettings().isEnabled() );
			DeploySettings rds = r.listDeploySettings().get( 0 );
			assertEquals( ds.properties(), rds.properties() );
			assertEquals( ds.getDeployLocation( DeployItem.CONSOLIDATED_FILE ).toString(), rds.getDeployLocation( DeployItem.CONSOLIDATED_FILE ).toString() );
			assertNull( rds.getDeployLocation( DeployItem.CONSOLIDATED_CONNECTION ), "connections are not stored" );
			assertThrows( SyncModelMarshaller.UnsupportedFileSpec.class,
					() -> SyncModel.readModel( new StringReader( "<syncModel fileSpecVersion=\"6\"/>" ) ) );
		}
	}

	@Test
	void bestGuessPairsSimilarNames() throws Exception {
		try ( Connection cons = database( CUSTOMER, ORDERS );
				Connection rem = database( "CREATE TABLE Customers (ID INT PRIMARY KEY, Cust_Name VARCHAR(40), zzz INT)",
						"CREATE TABLE unrelated (k INT PRIMARY KEY)" ) ) {
			DSchema c = load( cons, null ), r = load( rem, null );
			// With the last argument true, every consolidated table gets a mapping, and orders
			// gets one with no remote table, giving 2. With false only the matched customer table
			// gets one, giving 1.
			TableMapping[] tms = new BestGuessMappingGenerator().generateTableMappings( new ArrayList<>( c.getTablesAsList() ), r, true );
			assertEquals( 2, tms.length );
			// The order of the mappings is not assumed, so customer's mapping is picked by name.
			TableMapping cust = tms[0].getConsolidatedTable().getTableName().equals( "customer" ) ? tms[0] : tms[1];
			assertEquals( "Customers", cust.getRemoteTable().getTableName() );
			assertEquals( "ID", cust.findMapping( new DColumnReference( "id" ) ).getRemoteColumn().getName() );
			assertEquals( "Cust_Name", cust.findMapping( new DColumnReference( "name" ) ).getRemoteColumn().getName() );
			// balance resembles no remote column, so it has no mapping. The remote zzz column is
			// left unpaired.
			assertNull( cust.findMapping( new DColumnReference( "balance" ) ) );
			assertNull( ( cust == tms[0] ? tms[1] : tms[0] ).getRemoteTable(), "orders resembles no remote table" );
			assertEquals( 1, new BestGuessMappingGenerator().generateTableMappings( c, r, false ).length );
		}
	}

	@Test
	void diffListsChangedColumnsAndIsAppliedToTheModel() throws Exception {
		try ( Connection conn = database( CUSTOMER, ORDERS ) ) {
			DatabaseSyncModel m = model( load( conn, null ) );
			try ( Statement st = conn.createStatement() ) {
				// One ALTER adds email, drops note and widens name from 40 to 60 characters.
				// Dropping orders then removes a whole table.
				st.execute( "ALTER TABLE customer ADD COLUMN email VARCHAR(80), DROP COLUMN note, MODIFY name VARCHAR(60) NOT NULL" );
				st.execute( "DROP TABLE orders" );
			}
			DSchema changed = load( conn, null );
			Diff<DSchema> diff = CompatibilitySchemaDiffer.UNORDERED.diff( m.getConsolidatedSchema(), changed );
			PrettyPrinter pp = new PrettyPrinter( 2, 2 );
			// Each diff operation is rendered into one printer with the schema diff resources, and
			// the text is checked by substring.
			for ( DiffOp op : diff ) op.toString( pp, SchemaDiffType.getResources() );
			String text = pp.toString();
			assertTrue( text.contains( ".customer.email added" ), text );
			assertTrue( text.contains( ".customer.note removed" ), text );
			assertTrue( text.contains( ".customer.name changed type from varchar(40) to varchar(60)" ), text );
			assertTrue( text.contains( ".orders removed" ), text );
			// Applying the diff removes the orders mapping and the note column mapping, and marks
			// the model as needing a save.
			m.setConsolidatedSchema( changed, diff );
			assertEquals( 1, m.getTableMappings().length );
			assertNull( m.getTableMappings()[0].findMapping( new DColumnReference( "note" ) ) );
			assertTrue( m.needsSaving() );
		}
	}

	@Test
	void timestampScriptsApplyToMariaDB() throws Exception {
		try ( Connection conn = database( CUSTOMER, ORDERS ) ) {
			DatabaseSyncModel m = model( load( conn, null ) );
			m.generateEventScripts( null );
			// Scripts and properties are generated before the validity check and the deploys that
			// use them.
			m.generateProperties( null );
			assertTrue( m.isValidEventScripts() );
			DeploySettings ds = new DeploySettings( m );
			FileLocation file = new FileLocation( _dir.resolve( "cons.sql" ).toFile(), "utf-8" );
			// Deploying to a file writes calls such as ml_add_table_script for customer's
			// download_cursor. The same model is then deployed straight onto the connection.
			DeployItem.CONSOLIDATED_FILE.deploy( file, ds, m, null, false );
			assertTrue( Files.readString( file.getLocation().toPath() ).contains( "CALL ml_add_table_script('v1', 'customer', 'download_cursor', 'SELECT " ) );
			DeployItem.CONSOLIDATED_CONNECTION.deploy( new ConnectionLocation( conn ), ds, m, null, false );
			List<String> events = new ArrayList<>(), scripts = new ArrayList<>();
			// Reads every table script stored for version v1 as "table.event" plus the script
			// text, ordered by table name and then event.
			try ( Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery( "SELECT t.name, ts.event, s.script FROM ml_table_script ts JOIN ml_table t ON t.table_id = ts.table_id "
							+ "JOIN ml_script s ON s.script_id = ts.script_id JOIN ml_script_version v ON v.version_id = ts.version_id WHERE v.name = 'v1' ORDER BY 1, 2" ) ) {
				while ( rs.next() ) {
					events.add( rs.getString( 1 ) + "." + rs.getString( 2 ) );
					scripts.add( rs.getString( 3 ) );
				}
			}
			try ( Statement st = conn.createStatement() ) {
				for ( String script : scripts ) {	// every script is valid SQL of the consolidated database; the cursors run
					// Each {ml ...} placeholder becomes ? so PREPARE checks the syntax; for
					// example "id = {ml r.id}" becomes "id = ?". Single quotes are doubled because
					// the script sits inside a quoted literal.
					st.execute( "PREPARE s FROM '" + script.replaceAll( "\\{ml [^}]*\\}", "?" ).replace( "'", "''" ) + "'" );
					// SELECT scripts are also executed, with every placeholder replaced by a fixed
					// timestamp literal.
					if ( script.startsWith( "SELECT" ) ) st.executeQuery( script.replaceAll( "\\{ml [^}]*\\}", "'2000-01-01'" ) ).close();
				}
			}
			assertTrue( events.containsAll( List.of( "customer.download_cursor", "customer.download_delete_cursor", "customer.upload_insert",
					"customer.upload_update", "customer.upload_delete", "orders.download_cursor" ) ), events.toString() );
			try ( Statement st = conn.createStatement() ) {
				// Inserting and then deleting customer 7 must leave exactly one row for it in the
				// delete shadow table.
				st.execute( "INSERT INTO customer (id, name) VALUES (7, 'a')" );
				st.execute( "DELETE FROM customer WHERE id = 7" );
				ResultSet rs = st.executeQuery( "SELECT COUNT(*) FROM customer_mldel WHERE id = 7" );
				rs.next();
				assertEquals( 1, rs.getInt( 1 ), "the delete shadow table records deletes" );
				rs = st.executeQuery( "SELECT COUNT(*) FROM ml_column c JOIN ml_table t ON t.table_id = c.table_id WHERE t.name = 'customer'" );
				rs.next();
				// ml_column holds one row per customer column, five in all.
				assertEquals( 5, rs.getInt( 1 ) );
			}
			// The shadow table name used above matches the default settings' shadow-table pattern
			// for this database kind.
			assertTrue( "customer_mldel".matches( m.getDefaultSyncSettings().getShadowTableNameRegex( DatabaseKind.MYS ) ) );
		}
	}

	@Test
	void unsupportedCombinationIsAScriptError() throws Exception {
		try ( Connection conn = database( CUSTOMER ) ) {
			DatabaseSyncModel m = model( load( conn, null ) );
			// Column-based conflict detection combined with consolidated-wins resolution makes
			// customer's upload_update script an error, so the model is invalid and deployment
			// throws.
			m.getTableMappings()[0].getSyncSettings().setConflictDetection( ConflictDetection.COLUMN_BASED );
			m.getTableMappings()[0].getSyncSettings().setConflictResolution( ConflictResolution.CONSOLIDATED );
			m.generateEventScripts( null );
			assertFalse( m.isValidEventScripts() );
			MLEvent bad = m.getEventsHavingErrors().get( 0 );
			assertEquals( MLEventID.UPLOAD_UPDATE, bad.getEventID() );
			assertEquals( "customer", ( (MLTableEvent) bad ).getTable().getTableName() );
			assertTrue( bad.getGeneratedScript().getErrors().get( 0 ).contains( "Column-based conflict detection" ) );
			assertThrows( DeployException.class, () -> DeployItem.CONSOLIDATED_CONNECTION.deploy( new ConnectionLocation( conn ),
					new DeploySettings( m ), m, null, false ) );
			// A user script on the failing event makes the model valid again.
			bad.setUserScript( "UPDATE customer SET name = {ml r.name} WHERE id = {ml r.id}" );
			assertTrue( m.isValidEventScripts(), "a user script replaces the generated one" );
			// Deploying an SA remote database file fails with a message about the remote database
			// engine, and no file is left at the target path.
			DeployException e = assertThrows( DeployException.class, () -> DeployItem.SA_REMOTE_DATABASE_FILE.deploy(
					new FileLocation( _dir.resolve( "r.db" ).toFile(), null ), new DeploySettings( m ), m, null, false ) );
			assertTrue( e.getMessage().contains( "remote database engine" ) );
			assertFalse( Files.exists( _dir.resolve( "r.db" ) ), "no fake file" );
		}
	}

	@Test
	void checkerRefusesAModelWhoseMappedColumnIsGone() throws Exception {
		try ( Connection conn = database( CUSTOMER, ORDERS ) ) {
			DatabaseSyncModel m = model( load( conn, null ) );
			List<LoaderPattern> patterns = new ArrayList<>();
			// Builds one pattern per table of the model's consolidated schema, so each reload
			// covers the same tables.
			for ( DTable t : m.getConsolidatedSchema().getTables() ) patterns.add( new LoaderPattern( t, true, true, false ) );
			LoaderPattern[] p = patterns.toArray( new LoaderPattern[0] );
			assertTrue( ModelChecker.modelValid( m, load( conn, p ), false ) );
			assertTrue( m.isValidMappings() );
			try ( Statement st = conn.createStatement() ) {
				// Dropping balance, a mapped column, makes the checker reject the model against
				// the reloaded schema.
				st.execute( "ALTER TABLE customer DROP COLUMN balance" );
			}
			assertFalse( ModelChecker.modelValid( m, load( conn, p ), false ) );
			// Also checks that INTEGER is a supported JDBC type.
			assertTrue( JDBCType.isSupportedType( JDBCType.INTEGER ) );
		}
	}
}
