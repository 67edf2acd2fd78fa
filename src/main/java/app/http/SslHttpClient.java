/*
 * Configures the base client for HTTP on port 80 and HTTPS on port 443, loading its TLS material
 * from app assets. The one-argument constructor chains through the others: createKeyStoreHolder
 * loads the client-certificate keystore when enabled, and the holder is unpacked into keystore and
 * password. loadTrustKeyStore then builds a trust store from semicolon-separated certificate
 * assets when server trust is enabled, and the last constructor hands all three to BaseHttpClient.
 * That constructor calls createSchemeRegistry, which wraps them in an SSLSocketFactory, and load
 * failures surface as RuntimeException.
 */
package app.http;

import android.content.res.AssetManager;
import android.text.TextUtils;

import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.TrustStrategy;
import cz.msebera.android.httpclient.conn.ssl.X509HostnameVerifier;

import security.KeyStoreFactory;
import app.core.AppContext;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

public class SslHttpClient extends BaseHttpClient {

    public SslHttpClient(HttpConfig config) {
        this(config, createKeyStoreHolder(config));
    }

    public static KeyStoreHolder createKeyStoreHolder(HttpConfig config) {
        KeyStoreHolder holder = null;
        // When client certificates are disabled the holder stays null, and the next constructor
        // then passes a null keystore and password.
        if (config.isEnableClientCertificate()) {
            String pass = config.getDecryptedKeystorePassword();
            KeyStore keyStore = loadKeyStore(config.getKeystoreType(), config.getKeystoreFilename(), pass);
            holder = new KeyStoreHolder(keyStore, pass);
        }
        return holder;
    }

    public static KeyStore loadTrustKeyStore(HttpConfig config) {
        KeyStore trustKeyStore = null;
        if(config.isEnableServerTrust()){
            String certs = config.getServerCertificates();
            // The trust store stays null unless server trust is enabled and the certificate list
            // is non-empty.
            if(!TextUtils.isEmpty(certs)) {
                trustKeyStore = buildKeyStoreFromCertAssets(splitCertPaths(certs));
            }
        }
        return trustKeyStore;
    }

    public static KeyStore loadKeyStore(String type, String fileName, String pass) {
        KeyStore keystore = null;

        // An empty file name returns null instead of failing, even when client certificates are
        // enabled.
        if(TextUtils.isEmpty(fileName)) {
            return null;
        }

        try {
            InputStream input = AppContext.getContext().getAssets().open(fileName);
            KeyStoreFactory factory = new KeyStoreFactory(type);
            keystore = factory.loadKeyStore(input, pass);
            return keystore;
        } catch (Exception e) {
            // Any failure to open or load the asset becomes a RuntimeException that aborts client
            // construction.
            throw new RuntimeException("Error loading keystore", e);
        }

    }

    public static KeyStore buildKeyStoreFromCertAssets(String[] certList) {
        AssetManager manager = AppContext.getContext().getAssets();
        List<Certificate> certificates = new ArrayList<>(certList.length);

        // Certificates are kept in list order, and one unreadable asset aborts the whole store
        // with RuntimeException rather than being skipped.
        for (String certAssetLocation : certList) {
            try {
                certificates.add(KeyStoreFactory.parseCertificate(manager.open(certAssetLocation,AssetManager.ACCESS_BUFFER)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }

        Certificate[] certArray = certificates.toArray(new Certificate[certificates.size()]);
        try {
            return new KeyStoreFactory(KeyStore.getDefaultType()).createKeyStore(certArray);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        }

    }

    public static String[] splitCertPaths(String certs){
        // "a.pem;b.pem" gives two paths and "a.pem" gives one. String.split drops trailing empty
        // parts, so "a.pem;" also gives one.
        return certs.contains(";") ? certs.split(";") : new String[]{certs};
    }

    public SslHttpClient(HttpConfig config, KeyStoreHolder holder) {
            // The null checks come first because the static getters read the holder's fields
            // directly.
            this(config, holder != null?KeyStoreHolder.getKeyStore(holder):null, holder != null?KeyStoreHolder.getPassword(
                    holder):null);

    }

    public SslHttpClient(HttpConfig config, KeyStore keyStore, String pass) {
       // The trust store is loaded here, so a caller of the four-argument constructor bypasses the
       // config's certificate list.
       this(config, keyStore, pass, loadTrustKeyStore(config));
    }

    public SslHttpClient(HttpConfig config, KeyStore keyStore, String pass, KeyStore trustKeyStore) {
        super(config, keyStore, pass, trustKeyStore);
    }

    @Override
    public SchemeRegistry createSchemeRegistry(HttpConfig config, KeyStore keyStore, String pass, KeyStore trustKeyStore) {
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        // Only these two schemes are registered, so a request with any other scheme fails when the
        // manager looks it up.
        schemeRegistry.register(new Scheme("https", 443, createSslSocketFactory(config, keyStore, pass, trustKeyStore)));
        return schemeRegistry;
    }

    public X509HostnameVerifier createHostnameVerifier(HttpConfig config) {
        // Ignores config and returns the library's browser-compatible verifier; an override can
        // change hostname checking.
        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }

    public SSLSocketFactory createSslSocketFactory(HttpConfig config, KeyStore keyStore, String pass, KeyStore trustKeyStore) {
        return  createSslSocketFactoryWithStrategy(config, keyStore, pass, trustKeyStore, null);
    }

    public SSLSocketFactory createSslSocketFactoryWithStrategy(HttpConfig config, KeyStore keyStore, String pass, KeyStore trustKeyStore, TrustStrategy strategy) {
        try {
            // Null algorithm and SecureRandom leave the library's defaults in place, and a null
            // strategy adds no trust rule beyond the trust managers.
            SSLSocketFactory factory = new SSLSocketFactory(
                    null, keyStore, pass,
                    trustKeyStore,
                    null, strategy, createHostnameVerifier(config));
            return factory;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pairs a keystore with its password so both can travel through one constructor argument.
     */
    public static final class KeyStoreHolder {
        public final KeyStore keyStore;
        public final String password;
        public KeyStoreHolder(KeyStore keyStore, String password) {
            this.keyStore = keyStore;
            this.password = password;
        }

        public static KeyStore getKeyStore(KeyStoreHolder holder) {
            return holder.keyStore;
        }

        public static String getPassword(KeyStoreHolder holder) {
            return holder.password;
        }
    }

}
