// Stands in for the sync-model design library's StreamType (outside library, not available).
package ianywhere.ml.design.deploy;

public enum StreamType {
	TCPIP, TLS, HTTP, HTTPS
}
