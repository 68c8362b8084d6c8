// Stands in for the sync-model design library's EncryptionType (outside library, not available).
package ianywhere.ml.design.deploy;

public enum EncryptionType {
	RSA, RSA_FIPS, ECC
}
