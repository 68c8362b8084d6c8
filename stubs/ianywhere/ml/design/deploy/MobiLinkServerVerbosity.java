// Stands in for the sync-model design library's MobiLinkServerVerbosity (outside library, not available).
package ianywhere.ml.design.deploy;

public enum MobiLinkServerVerbosity {
	NONE, MINIMAL, DEBUG, MAXIMAL
}
