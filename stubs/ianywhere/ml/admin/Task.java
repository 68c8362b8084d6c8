// Stand-in for the remote-task admin library's remote task: name, description, schedule (remote event),
// remote database class and commands.
package ianywhere.ml.admin;

import java.util.ArrayList;
import java.util.List;

public class Task {
	String _name;
	String _description;
	String _remoteEvent;
	String _remoteDBClassName;
	final List<Command> _commands = new ArrayList<>();

	public String getName() {
		return _name;
	}

	public void setName( String name ) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription( String description ) {
		_description = description;
	}

	public String getRemoteEvent() {
		return _remoteEvent;
	}

	public void setRemoteEvent( String remoteEvent ) {
		_remoteEvent = remoteEvent;
	}

	public String getRemoteDBClassName() {
		return _remoteDBClassName;
	}

	public int getCommandCount() {
		return _commands.size();
	}

	public Command getCommand( int index ) throws AdminException {
		if ( index < 0 || index >= _commands.size() ) {
			throw new AdminException( AdminException.Reason.INVALID_COMMAND_INDEX, Integer.toString( index ) );
		}
		return _commands.get( index );
	}
}
