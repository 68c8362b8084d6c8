// Stand-in for the remote-task admin library's command that reports the remote schema name.
package ianywhere.ml.admin;

public class SchemaNameCommand extends Command {
	static final String TYPE = "schema_name";

	SchemaNameCommand() {
		super( TYPE );
	}
}
