// Stand-in for the remote-task admin library's task command: a command type with named properties,
// kept in .mlt files and in ml_ra_task_command(_property).
package ianywhere.ml.admin;

import java.util.LinkedHashMap;
import java.util.Map;

public class Command {
	String _type;
	final Map<String, String> _properties = new LinkedHashMap<>();

	Command( String type ) {
		_type = type;
	}

	public String getType() {
		return _type;
	}

	public Map<String, String> getProperties() {
		return _properties;
	}
}
