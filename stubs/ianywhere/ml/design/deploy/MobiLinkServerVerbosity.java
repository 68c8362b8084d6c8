// Stands in for the sync-model design library's server verbosity levels (outside library, not available).
package ianywhere.ml.design.deploy;

public enum MobiLinkServerVerbosity {
	NONE, MINIMAL, DEBUG, MAXIMAL
}
