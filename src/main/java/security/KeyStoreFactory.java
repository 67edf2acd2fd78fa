/*
 * Builds KeyStore instances of one configured type and parses X.509 certificates. One path parses
 * certificates from streams and puts them into a fresh in-memory store as trusted entries. The
 * other loads an existing store from a stream with a password. Every failure, including runtime
 * exceptions, is rethrown as the checked exception of the method with the cause attached.
 */
package security;

import android.text.TextUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import com.google.common.base.Preconditions;

public class KeyStoreFactory {

    public final String keystoreType;

    public KeyStoreFactory(String keystoreType) {
        // TextUtils.isEmpty is true for both null and "", so either makes the constructor throw
        // IllegalArgumentException.
        Preconditions.checkArgument(!TextUtils.isEmpty(keystoreType),
                "No keystore type specified");
        this.keystoreType = keystoreType;
    }

    public static Certificate parseCertificate(InputStream in)
            throws CertificateException {
        try {
            // Reads one certificate from the stream; any exception, including a runtime one, is
            // wrapped into CertificateException.
            return CertificateFactory.getInstance("X.509").generateCertificate(
                    in);
        } catch (Exception ex) {
            throw new CertificateException("Error reading certificate", ex);
        }
    }

    public KeyStore createKeyStore(Certificate[] certificates)
            throws KeyStoreException {
        try {
            KeyStore keyStore = KeyStore.getInstance(keystoreType);
            // Loading with a null stream initialises an empty store; a KeyStore must be loaded
            // before setEntry is allowed.
            keyStore.load(null, null);

            // Aliases are "0", "1", ... in array order, so duplicate certificates still get
            // separate entries; an empty array yields an empty store.
            int i = 0;
            for (Certificate certificate : certificates) {
                keyStore.setEntry(String.valueOf(i++),
                        new KeyStore.TrustedCertificateEntry(certificate), null);
            }
            return keyStore;
        } catch (Exception ex) {
            throw new KeyStoreException("Error generating keystore", ex);
        }
    }

    public KeyStore loadKeyStore(InputStream in, String password)
            throws KeyStoreException {
        try {
            KeyStore keyStore = KeyStore.getInstance(keystoreType);
            // A null password makes toCharArray throw NullPointerException, which the catch below
            // turns into KeyStoreException.
            keyStore.load(in, password.toCharArray());

            return keyStore;
        } catch (Exception ex) {
            throw new KeyStoreException("Error generating keystore", ex);
        }
    }
}
