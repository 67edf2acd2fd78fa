/*
 * Builds an HTTP configuration from a RemoteConfig section. loadWithDefaults combines the caller's
 * section with the application's default section, and the constructor then reads connection
 * limits, timeouts, feature flags, offline-resource paths, client-certificate settings and a list
 * of per-host credentials. Most settings land in final fields, while the feature flags go through
 * the inherited setters and so stay mutable. Stored passwords can be Base64 text of AES
 * ciphertext, and decryptPassword turns them back into UTF-8 strings using the shared
 * decryptionKey. This happens for authentication entries while constructing, and for the keystore
 * password whenever its decrypted form is requested.
 */
package app.http;

import android.util.Base64;

import app.crypto.CipherConfig;
import app.crypto.CryptoException;
import app.crypto.PasswordCipher;

import config.Configuration2;

import conf.RemoteConfig;
import remoteconfig.RemoteConfigException;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Configuration of http service.
 *
 **/
public final class HttpConfig extends BaseHttpConfig {

    /**
     * Holds username and password for different host-port pair.
     */
    public static class Authentication implements Serializable {
        private static final long serialVersionUID = 8787758200407167872L;
        /**
         * Host and port are kept as the raw strings read from the config map, and nothing here
         * parses or validates them.
         */
        public final String url;
        public final String port;
        public final String username;
        /**
         * Holds the clear password from the constructor's decryption step, or else the plain
         * "password" map entry, or null when neither is present.
         */
        public final String password;

        public Authentication(String url, String port, String username, String password) {
            this.url = url;
            this.port = port;
            this.username = username;
            this.password = password;
        }

        public String getUrl() {
            return url;
        }

        public String getPort() {
            return port;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }

    // placeholder key
    public static final byte[] decryptionKey = new byte[32];


//======================================================================================================================
    // Static.
//======================================================================================================================

    public static String decryptPassword(String password) {
        // Turns the Base64 text into ciphertext bytes. Malformed Base64 makes Android's decoder
        // throw IllegalArgumentException, which is not caught here.
        byte[] passwordAsBytes = Base64.decode(password, Base64.NO_WRAP);

        // Uses the "AES" transformation with the 32-byte decryptionKey, the same key for every
        // call.
        CipherConfig cipherConfig = CipherConfig.defaults().withTransformation("AES");
        PasswordCipher passwordCipher = new PasswordCipher(cipherConfig);
        try {
            byte[] aesPasswordAsBytes = passwordCipher.decryptAes(passwordAsBytes, decryptionKey);
            // The decrypted bytes are read as UTF-8 and overwrite the parameter, so the method
            // returns the clear text rather than its input.
            password = new String(aesPasswordAsBytes, Charset.forName("UTF-8"));
        } catch (CryptoException e1) {
            // CryptoException is rethrown unchecked, so callers such as the constructor and
            // getDecryptedKeystorePassword need no throws clause, but a value that cannot be
            // decrypted aborts them.
            throw new RuntimeException(e1);
        }
        return password;
    }

    /**
     * Merges the given config with the default HTTP config and creates the HTTP configuration from the result.
     *
     * @param config The config which provides some basic configuration details.
     * @return The http configuration.
     */
    public static HttpConfig loadWithDefaults(final RemoteConfig config) {
        final RemoteConfig defaultConfig = Configuration2.getApplicationConfig().getSection("core.http.default-http-config");

        RemoteConfig effectiveConfig;
        // A null config means the defaults are used alone. Otherwise the caller's section and the
        // defaults are combined by RemoteConfig.merge, whose precedence rule is decided in that
        // class; the defaults section is read anew on every call.
        if (config != null) {
            effectiveConfig = config.merge(defaultConfig);
        } else {
            effectiveConfig = defaultConfig;
        }

        HttpConfig httpConfig = new HttpConfig(effectiveConfig);
        return httpConfig;
    }

//======================================================================================================================

    public final String charset;

    /**
     * The maximum connections per route.
     */
    public final int maxConnectionsPerRoute;

    /**
     * The maximum total connections.
     */
    public final int maxConnectionsTotal;

    /**
     * The connection timeout.
     */
    public final int connectionTimeout;

    /**
     * The socket timeout.
     */
    public final int socketTimeout;

    public final boolean supportEncodedStreams;

    /**
     * Specifies if redirections should be handled.
     */
    public final boolean handleRedirections;

    /**
     * Specifies if the client certificate should be enabled.
     */
    public final boolean enableClientCertificate;

    /**
     * The file name of the keystore used for the client certificate.
     */
    public final String keystoreFilename;

    /**
     * The type of the keystore for the client certificate.
     */
    public final String keystoreType;

    /**
     * Kept exactly as configured. getDecryptedKeystorePassword treats it as Base64 AES ciphertext
     * and decrypts it on each call.
     */
    public final String keystorePassword;

    public final boolean enableServerTrust;

    public final String serverCertificates;

    /**
     * Read from the "manifestURI" key of the nested offlineResources section, like the three
     * string fields and the long that follow.
     */
    public final String manifestUri;

    public final String bundledResourcesPath;

    /**
     * Specifies the location where the local mapping file for offline resource can be found.
     */
    public final String localMappingFile;

    public final String diskCacheStorageFileDir;

    /**
     * Read with getLong, so a byte limit beyond the int range is allowed.
     */
    public final long diskCacheMaxStorageInBytes;

    public final boolean enableHttpAuthentication;

    /**
     * Raw List of Authentication objects, one per entry of the "authentications" list, filled in
     * config order by the constructor. It stays mutable after construction.
     */
    public final List authentications = new ArrayList<>();

    /**
     * Creates a http config from the given config.
     *
     * @param config The config which is used as a starting point for creating the http config.
     */
    public HttpConfig(final RemoteConfig config) {
        // Connection properties.
        this.maxConnectionsPerRoute = config.getInt("maxConnectionsPerRoute");
        this.maxConnectionsTotal = config.getInt("maxConnectionsTotal");
        this.connectionTimeout = config.getInt("connectionTimeout");
        this.socketTimeout = config.getInt("socketTimeout");
        this.supportEncodedStreams = config.getBoolean("supportEncodedStreams");
        this.handleRedirections = config.getBoolean("handleRedirections");
        this.charset = config.getString("charset");

        // Properties related to http service.
        this.setHandleHttpErrors(config.getBoolean("handleHttpErrors"));
        // The config keys carry an "enable" prefix that the setters lack; for example,
        // "enableXmlSupport" feeds setXmlSupport, so renaming either side must keep this mapping.
        this.setXmlSupport(config.getBoolean("enableXmlSupport"));
        this.setLocalResourceSupport(config.getBoolean("enableLocalResourceSupport"));

        //Properties related to json support
        this.setJsonSupport(config.getBoolean("enableJsonSupport"));

        //Properties related to caching
        this.setCacheSupport(config.getBoolean("enableCacheSupport"));

        //Properties related to offline resources
        boolean enableOfflineResources = config.getBoolean("enableOfflineResourcesSupport");
        this.setOfflineResourcesSupport(enableOfflineResources);
        // The offlineResources section is read whether or not offline support is switched on.
        RemoteConfig offlineResourcesConfig = config.getSection("offlineResources");
        this.manifestUri = offlineResourcesConfig.getString("manifestURI");
        this.bundledResourcesPath = offlineResourcesConfig.getString("bundledResourcesPath");
        this.localMappingFile = offlineResourcesConfig.getString("localMappingFile");
        this.diskCacheStorageFileDir = offlineResourcesConfig.getString("diskCacheStorageFileDir");
        this.diskCacheMaxStorageInBytes = offlineResourcesConfig.getLong("diskCacheMaxStorageInBytes");

        // Client certificate related properties.
        this.enableClientCertificate = config.getBoolean("enableClientCertificate");
        this.keystoreFilename = config.getString("keystoreFilename");
        this.keystoreType = config.getString("keystoreType");
        this.keystorePassword = config.getString("keystorePassword");
        this.enableServerTrust = config.getBoolean("enableServerTrust");

        this.serverCertificates = config.getString("serverCertificates");

        this.enableHttpAuthentication = config.getBoolean("enableHttpAuthentication");

        // Each list entry is an untyped Map. url, port and username are cast to String, so a
        // non-string value such as a numeric port fails with ClassCastException and aborts
        // construction.
        List<Map> authenticationDefs = config.getList("authentications");
        for (Map authenticationDef : authenticationDefs) {
            String url = (String) authenticationDef.get("url");
            String port = (String) authenticationDef.get("port");
            String username = (String) authenticationDef.get("username");

            // Password resolution: the Base64 ciphertext entry wins when it is present and can be
            // decrypted. Otherwise the plain "password" entry is used, and the password is null if
            // that entry is missing too.
            String password = null;
            try {
                String obfuscated = (String) authenticationDef.get("passwordObfuscated");
                if (obfuscated != null) {
                    password = decryptPassword(obfuscated);
                }
            }
            catch (RemoteConfigException.RemoteConfigError ignore) {   }
            // Example: an entry with only "password" skips decryption and is resolved here, while
            // an entry with both keys uses the decrypted value and never reads "password".
            if (password == null) {
                password = (String) authenticationDef.get("password");
            }

            Authentication authentication = new Authentication(url, port, username, password);
            this.authentications.add(authentication);
        }
    }

    public int getMaxConnectionsPerRoute() {
        return maxConnectionsPerRoute;
    }

    public int getMaxConnectionsTotal() {
        return maxConnectionsTotal;
    }

    public String getServerCertificates() {
        return serverCertificates;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public boolean isSupportEncodedStreams() {
        return supportEncodedStreams;
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes is seen by every
     * holder of this config.
     */
    public List getAuthentications() {
        return this.authentications;
    }

    public String getBundledResourcesPath() {
        return bundledResourcesPath;
    }

    public String getCharset() {
        return charset;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Decrypts on every call without caching. A keystore password that is not valid Base64 AES
     * ciphertext ends in an unchecked exception.
     */
    public String getDecryptedKeystorePassword() {
        String encryptedPassword = this.getKeystorePassword();
        return decryptPassword(encryptedPassword);
    }

    public long getDiskCacheMaxStorageInBytes() {
        return diskCacheMaxStorageInBytes;
    }

    public String getDiskCacheStorageFileDir() {
        return diskCacheStorageFileDir;
    }

    public boolean isEnableClientCertificate() {
        return enableClientCertificate;
    }

    public boolean isEnableHttpAuthentication() {
        return enableHttpAuthentication;
    }

    public boolean isEnableServerTrust() {
        return enableServerTrust;
    }

    public boolean isHandleRedirections() {
        return handleRedirections;
    }

    public String getKeystoreFilename() {
        return keystoreFilename;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public String getKeystoreType() {
        return keystoreType;
    }

    public String getLocalMappingFile() {
        return localMappingFile;
    }

    public String getManifestUri() {
        return manifestUri;
    }
}
