// Stands in for the sync-model design library's SyncModelMarshaller (outside library, not available): writes and
// reads a DatabaseSyncModel as XML of this library's own format, file spec version 5 (files of the original
// product's format are refused with an XMLStreamException or UnsupportedFileSpec).
package ianywhere.ml.design;

import ianywhere.ml.design.deploy.DeployItem;
import ianywhere.ml.design.deploy.DeployLocation;
import ianywhere.ml.design.deploy.DeploySettings;
import ianywhere.ml.design.deploy.FileLocation;
import ianywhere.ml.design.deploy.ShellFileLocation;
import ianywhere.ml.design.event.MLEvent;
import ianywhere.ml.design.event.MLEventID;
import ianywhere.ml.design.event.MLScript;
import ianywhere.ml.design.event.MLTableEvent;
import ianywhere.ml.design.generate.FileGenerator;
import ianywhere.ml.design.jdbc.DatabaseKind;
import ianywhere.ml.design.jdbc.JDBCType;
import ianywhere.ml.design.mapping.ColumnMapping;
import ianywhere.ml.design.mapping.MappingDirection;
import ianywhere.ml.design.mapping.SyncSettings;
import ianywhere.ml.design.mapping.TableMapping;
import ianywhere.ml.design.schema.ConnectionInfo;
import ianywhere.ml.design.schema.DColumn;
import ianywhere.ml.design.schema.DColumnReference;
import ianywhere.ml.design.schema.DSchema;
import ianywhere.ml.design.schema.DTable;
import ianywhere.ml.design.schema.DTableReference;
import ianywhere.ml.design.schema.DType;
import ianywhere.ml.design.schema.FactoryLoader;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public final class SyncModelMarshaller {
	static final int FILE_SPEC_VERSION = 5;

	/** A model file of a spec version this library does not read. */
	public static class UnsupportedFileSpec extends Exception {
		private static final long serialVersionUID = 1L;

		UnsupportedFileSpec( String message ) {
			super( message );
		}
	}

	private SyncModelMarshaller() {
	}

	// ---- writing

	static void write( DatabaseSyncModel m, Writer writer ) throws XMLStreamException {
		XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter( writer );
		w.writeStartDocument( "UTF-8", "1.0" );
		w.writeStartElement( "syncModel" );
		attr( w, "fileSpecVersion", FILE_SPEC_VERSION );
		attr( w, "toolVersion", m._toolVersion[0] + "." + m._toolVersion[1] + "." + m._toolVersion[2] + "." + m._toolVersion[3] );
		attr( w, "name", m._name );
		attr( w, "publicationName", m._publicationName );
		attr( w, "scriptVersion", m._scriptVersion );
		attr( w, "description", m._description );
		attr( w, "projectConsolidatedDatabaseName", m._projectConsolidatedDatabaseName );
		attr( w, "remoteConnection", m._remoteConnectionInfo == null ? null : m._remoteConnectionInfo.store() );
		schema( w, "consolidated", m._consolidated );
		schema( w, "remote", m._remote );
		settings( w, "default", m._defaults );
		for ( TableMapping tm : m._mappings ) {
			w.writeStartElement( "tableMapping" );
			table( w, "consolidated", tm.getConsolidatedTable() );
			table( w, "remote", tm.getRemoteTable() );
			attr( w, "direction", tm.getDirection() );
			for ( ColumnMapping cm : tm.getMappings() ) {
				w.writeEmptyElement( "columnMapping" );
				attr( w, "consolidated", cm.getConsolidatedColumn() );
				attr( w, "remote", cm.getRemoteColumn() );
				attr( w, "enabled", cm.isEnabled() );
			}
			settings( w, null, tm.getSyncSettings() );
			w.writeEndElement();
		}
		w.writeEmptyElement( "notifier" );
		attr( w, "enabled", m._notifier.isEnabled() );
		table( w, "table", m._notifier.getTableName() );
		attr( w, "pollInterval", m._notifier.getPollInterval() );
		attr( w, "isolationLevel", m._notifier.getIsolationLevel() );
		for ( MLEvent e : m._events ) {
			w.writeStartElement( "event" );
			attr( w, "id", e.getEventID() );
			table( w, "table", e instanceof MLTableEvent ? ( (MLTableEvent) e ).getTable() : null );
			script( w, "user", e.getUserScript() );
			script( w, "generated", e.getGeneratedScript() );
			w.writeEndElement();
		}
		for ( DeploySettings ds : m._deploySettings ) {
			w.writeStartElement( "deploySettings" );
			attr( w, "schemaDeploy", ds.getRemoteDeploy().getSchemaDeploy() );
			props( w, ds.properties() );
			for ( Map.Entry<DeployItem, Boolean> e : ds.enabledItems().entrySet() ) {
				w.writeEmptyElement( "item" );
				attr( w, "name", e.getKey() );
				attr( w, "enabled", e.getValue() );
				DeployLocation loc = ds.locations().get( e.getKey() );
				if ( loc instanceof FileLocation ) {	// connections are not stored
					attr( w, "file", ( (FileLocation) loc ).getLocation() );
					attr( w, "encoding", ( (FileLocation) loc ).getEncoding() );
					attr( w, "shell", loc instanceof ShellFileLocation ? ( (ShellFileLocation) loc ).getShellType() : null );
				}
			}
			w.writeEndElement();
		}
		w.writeEndElement();
		w.writeEndDocument();
		w.flush();
	}

	private static void attr( XMLStreamWriter w, String name, Object value ) throws XMLStreamException {
		if ( value != null ) w.writeAttribute( name, value instanceof File ? ( (File) value ).getPath() : value.toString() );
	}

	private static void table( XMLStreamWriter w, String prefix, DTableReference t ) throws XMLStreamException {
		if ( t == null ) return;
		attr( w, prefix + "Owner", t.getOwnerName() );
		attr( w, prefix + "Name", t.getTableName() );
	}

	private static void schema( XMLStreamWriter w, String role, DSchema s ) throws XMLStreamException {
		if ( s == null ) return;
		w.writeStartElement( "schema" );
		attr( w, "role", role );
		attr( w, "kind", s.getFactory().getDatabaseKind() );
		for ( DTable t : s.getTables() ) {
			w.writeStartElement( "table" );
			attr( w, "catalog", t.getCatalog() );
			attr( w, "owner", t.getOwnerName() );
			attr( w, "name", t.getTableName() );
			for ( DColumn c : t.getColumns() ) {
				w.writeEmptyElement( "column" );
				attr( w, "name", c.getName() );
				attr( w, "type", c.getType().getTypeName() );
				attr( w, "jdbcType", c.getType().getType() );
				attr( w, "size", c.getType().getSize() );
				attr( w, "scale", c.getType().getScale() );
				attr( w, "primaryKey", c.isPrimaryKey() );
				attr( w, "nullable", c.isNullable() );
				attr( w, "default", c.getDefault() );
				attr( w, "defaultKind", c.getDefaultKind() );
			}
			w.writeEndElement();
		}
		w.writeEndElement();
	}

	private static void settings( XMLStreamWriter w, String role, SyncSettings s ) throws XMLStreamException {
		if ( s == null ) return;
		w.writeStartElement( "settings" );
		attr( w, "role", role );
		props( w, s.properties() );
		for ( DColumnReference c : s.getShadowTableExtraColumns() ) {
			w.writeEmptyElement( "shadowTableExtraColumn" );
			attr( w, "name", c );
		}
		w.writeEndElement();
	}

	private static void props( XMLStreamWriter w, Map<String, Object> props ) throws XMLStreamException {
		for ( Map.Entry<String, Object> e : props.entrySet() ) {
			Object v = e.getValue();
			w.writeEmptyElement( "property" );
			attr( w, "name", e.getKey() );
			attr( w, "type", v instanceof Enum ? v.getClass().getName() : v.getClass().getSimpleName() );
			if ( v instanceof DTableReference ) {
				table( w, "table", (DTableReference) v );
			} else {
				attr( w, "value", v instanceof Date ? ( (Date) v ).getTime() : v instanceof ConnectionInfo ? ( (ConnectionInfo) v ).store() : v );
			}
		}
	}

	private static void script( XMLStreamWriter w, String role, MLScript s ) throws XMLStreamException {
		if ( s == null ) return;
		w.writeStartElement( "script" );
		attr( w, "role", role );
		if ( s.getText() != null ) {
			w.writeStartElement( "text" );
			w.writeCharacters( s.getText() );
			w.writeEndElement();
		}
		for ( String err : s.getErrors() ) {
			w.writeStartElement( "error" );
			w.writeCharacters( err );
			w.writeEndElement();
		}
		w.writeEndElement();
	}

	// ---- reading

	static DatabaseSyncModel read( Reader reader ) throws XMLStreamException, UnsupportedFileSpec {
		XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader( reader );
		r.nextTag();
		if ( !r.getLocalName().equals( "syncModel" ) ) throw new XMLStreamException( "Not a sync model file: <" + r.getLocalName() + ">" );
		DatabaseSyncModel m = new DatabaseSyncModel();
		String spec = a( r, "fileSpecVersion" );
		if ( spec == null || !spec.matches( "\\d+" ) || Integer.parseInt( spec ) > FILE_SPEC_VERSION ) {
			throw new UnsupportedFileSpec( "Unsupported sync model file spec version: " + spec );
		}
		m._fileSpecVersion = Integer.parseInt( spec );
		String[] tool = String.valueOf( a( r, "toolVersion" ) ).split( "\\." );
		for ( int i = 0; i < 4 && i < tool.length && tool[i].matches( "\\d+" ); i++ ) m._toolVersion[i] = Integer.parseInt( tool[i] );
		m._name = a( r, "name" );
		m._publicationName = a( r, "publicationName" );
		m._scriptVersion = a( r, "scriptVersion" );
		m._description = a( r, "description" );
		m._projectConsolidatedDatabaseName = a( r, "projectConsolidatedDatabaseName" );
		if ( a( r, "remoteConnection" ) != null ) m._remoteConnectionInfo = ConnectionInfo.restore( a( r, "remoteConnection" ) );
		DSchema schema = null;
		DTable table = null;
		TableMapping mapping = null;
		MLEvent event = null;
		String scriptRole = null;
		DeploySettings deploy = null;
		Map<String, Object> props = null;
		SyncSettings settings = null;
		while ( r.hasNext() ) {
			if ( r.next() != XMLStreamConstants.START_ELEMENT ) continue;
			switch ( r.getLocalName() ) {
			case "schema":
				schema = new DSchema( FactoryLoader.load( DatabaseKind.valueOf( a( r, "kind" ) ) ) );
				if ( "consolidated".equals( a( r, "role" ) ) ) m._consolidated = schema;
				else m._remote = schema;
				break;
			case "table":
				table = new DTable( a( r, "catalog" ), a( r, "owner" ), a( r, "name" ) );
				schema.addTable( table );
				break;
			case "column":
				table.addColumn( new DColumn( a( r, "name" ), DType.create( a( r, "type" ), JDBCType.valueOf( a( r, "jdbcType" ) ),
						Integer.parseInt( a( r, "size" ) ), Integer.parseInt( a( r, "scale" ) ) ), b( r, "primaryKey" ), b( r, "nullable" ),
						a( r, "default" ), DatabaseKind.valueOf( a( r, "defaultKind" ) ) ) );
				break;
			case "settings":
				settings = new SyncSettings( DatabaseKind.GENERIC );
				props = settings.properties();
				props.clear();
				if ( "default".equals( a( r, "role" ) ) ) m._defaults = settings;
				else mapping.setSyncSettings( settings );
				break;
			case "shadowTableExtraColumn":
				settings.addShadowTableExtraColumn( new DColumnReference( a( r, "name" ) ) );
				break;
			case "property":
				props.put( a( r, "name" ), value( r ) );
				break;
			case "tableMapping":
				mapping = new TableMapping( t( r, "consolidated" ), t( r, "remote" ) );
				mapping.setDirection( MappingDirection.valueOf( a( r, "direction" ) ) );
				m._mappings.add( mapping );
				break;
			case "columnMapping":
				ColumnMapping cm = new ColumnMapping( c( r, "consolidated" ), c( r, "remote" ) );
				cm.setEnabled( b( r, "enabled" ) );
				mapping.addMapping( cm );
				break;
			case "notifier":
				m._notifier.setEnabled( b( r, "enabled" ) );
				m._notifier.setTableName( t( r, "table" ) );
				m._notifier.setPollInterval( a( r, "pollInterval" ) );
				m._notifier.setIsolationLevel( Integer.parseInt( a( r, "isolationLevel" ) ) );
				break;
			case "event":
				MLEventID id = MLEventID.valueOf( a( r, "id" ) );
				event = t( r, "table" ) != null ? new MLTableEvent( id, t( r, "table" ) ) : new MLEvent( id );
				m._events.add( event );
				break;
			case "script":
				scriptRole = a( r, "role" );
				if ( "user".equals( scriptRole ) ) event.setUserScript( "" );
				else event.setGeneratedScript( new MLScript( null ) );
				break;
			case "text":
				String text = r.getElementText();
				if ( "user".equals( scriptRole ) ) event.setUserScript( text );
				else event.setGeneratedScript( new MLScript( text ) );
				break;
			case "error":
				event.getGeneratedScript().getErrors().add( r.getElementText() );
				break;
			case "deploySettings":
				deploy = new DeploySettings();
				deploy.getRemoteDeploy().setSchemaDeploy( DeploySettings.SchemaDeployType.valueOf( a( r, "schemaDeploy" ) ) );
				props = deploy.properties();
				props.clear();
				m._deploySettings.add( deploy );
				break;
			case "item":
				DeployItem item = DeployItem.valueOf( a( r, "name" ) );
				deploy.setDeployEnabled( item, b( r, "enabled" ) );
				if ( a( r, "file" ) != null ) {
					File f = new File( a( r, "file" ) );
					deploy.setDeployLocation( item, a( r, "shell" ) == null ? new FileLocation( f, a( r, "encoding" ) )
							: new ShellFileLocation( f, a( r, "encoding" ), FileGenerator.ShellType.valueOf( a( r, "shell" ) ) ) );
				}
				break;
			default:
				throw new XMLStreamException( "Unknown element <" + r.getLocalName() + ">", r.getLocation() );
			}
		}
		return m;
	}

	private static String a( XMLStreamReader r, String name ) {
		return r.getAttributeValue( null, name );
	}

	private static boolean b( XMLStreamReader r, String name ) {
		return Boolean.parseBoolean( a( r, name ) );
	}

	private static DTableReference t( XMLStreamReader r, String prefix ) {
		return a( r, prefix + "Name" ) == null ? null : new DTableReference( a( r, prefix + "Owner" ), a( r, prefix + "Name" ) );
	}

	private static DColumnReference c( XMLStreamReader r, String name ) {
		return a( r, name ) == null ? null : new DColumnReference( a( r, name ) );
	}

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	private static Object value( XMLStreamReader r ) throws XMLStreamException {
		String type = a( r, "type" ), v = a( r, "value" );
		switch ( type ) {
		case "Boolean": return Boolean.valueOf( v );
		case "Integer": return Integer.valueOf( v );
		case "String": return v;
		case "DColumnReference": return new DColumnReference( v );
		case "DTableReference": return t( r, "table" );
		case "File": return new File( v );
		case "Date": return new Date( Long.parseLong( v ) );
		case "ConnectionInfo": return ConnectionInfo.restore( v );
		default:
			try {
				if ( !type.startsWith( "ianywhere.ml.design." ) ) throw new ClassNotFoundException( type );
				return Enum.valueOf( (Class<Enum>) Class.forName( type ), v );
			} catch ( ClassNotFoundException | IllegalArgumentException | ClassCastException e ) {
				throw new XMLStreamException( "Bad property " + a( r, "name" ) + " of type " + type, r.getLocation() );
			}
		}
	}
}
