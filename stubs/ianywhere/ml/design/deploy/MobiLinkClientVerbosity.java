// Stands in for the sync-model design library's client verbosity levels (outside library, not available).
package ianywhere.ml.design.deploy;

public enum MobiLinkClientVerbosity {
	MINIMAL, MEDIUM, DEBUG
}
