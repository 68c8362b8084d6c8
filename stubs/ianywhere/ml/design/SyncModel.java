// Stands in for the sync-model design library's SyncModel (outside library, not available): a named sync model and
// its model file (.mlsm, UTF-8 XML of this library's own format).
package ianywhere.ml.design;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;

public abstract class SyncModel {
	String _name, _publicationName, _scriptVersion, _description;
	int _fileSpecVersion = SyncModelMarshaller.FILE_SPEC_VERSION;
	final int[] _toolVersion = new int[4];
	private boolean _needsSaving;

	public static SyncModel readModel( Reader reader ) throws XMLStreamException, SyncModelMarshaller.UnsupportedFileSpec {
		return SyncModelMarshaller.read( reader );
	}

	public void writeModel( Writer writer ) throws XMLStreamException, IOException {
		SyncModelMarshaller.write( (DatabaseSyncModel) this, writer );
		writer.flush();
	}

	public int getFileSpecVersion() {
		return _fileSpecVersion;
	}

	public boolean needsSaving() {
		return _needsSaving;
	}

	public void setNeedsSaving( boolean needsSaving ) {
		_needsSaving = needsSaving;
	}

	public String getName() { return _name; }
	public void setName( String v ) { _name = v; }
	public String getPublicationName() { return _publicationName; }
	public void setPublicationName( String v ) { _publicationName = v; }
	public String getScriptVersion() { return _scriptVersion; }
	public void setScriptVersion( String v ) { _scriptVersion = v; }
	public String getDescription() { return _description; }
	public void setDescription( String v ) { _description = v; }
	public void setVersionMajor( int v ) { _toolVersion[0] = v; }
	public void setVersionMinor( int v ) { _toolVersion[1] = v; }
	public void setVersionPatch( int v ) { _toolVersion[2] = v; }
	public void setVersionBuild( int v ) { _toolVersion[3] = v; }
}
