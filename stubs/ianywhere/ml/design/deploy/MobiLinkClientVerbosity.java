// Stands in for the sync-model design library's MobiLinkClientVerbosity (outside library, not available).
package ianywhere.ml.design.deploy;

public enum MobiLinkClientVerbosity {
	MINIMAL, MEDIUM, DEBUG
}
