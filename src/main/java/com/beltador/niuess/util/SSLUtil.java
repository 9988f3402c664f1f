/*
 * Builds a TLS socket factory for mutual authentication. It reads a CA certificate, a client
 * certificate and a PKCS#8 EC private key from asset files, each parsed once. The CA alone goes
 * into an in-memory trust store, so only servers chained to it are accepted. The key and client
 * certificate go into a separate key store that supplies the client identity. Both stores feed one
 * SSLContext, whose factory is returned.
 */
package com.beltador.niuess.util;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS with mutual authentication for the MQTT broker, from PEM files in the app's assets.
 */
public class SSLUtil {
    /**
     * The same empty password is used to store the key and to unlock it in KeyManagerFactory.init.
     * If the two differed, the key could not be recovered.
     */
    private static final char[] KEY_PASSWORD = new char[0];

    /**
     * A socket factory that trusts only the CA in caFile and presents the client certificate of
     * clientCertFile with the EC private key of clientKeyFile (PEM "PRIVATE KEY", PKCS#8).
     */
    public static SSLSocketFactory getSocketFactory(Context context, String caFile, String clientCertFile, String clientKeyFile)
            throws IOException, GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Certificate ca;
        try (InputStream in = context.getAssets().open(caFile)) {
            ca = certificateFactory.generateCertificate(in);
        }
        Certificate clientCert;
        try (InputStream in = context.getAssets().open(clientCertFile)) {
            clientCert = certificateFactory.generateCertificate(in);
        }
        // The key file is read whole as ASCII text, because pemBody works on the PEM characters
        // rather than raw bytes.
        PrivateKey clientKey = readPrivateKey(new String(CollectionUtils.readStreams(context.getAssets().open(clientKeyFile)), StandardCharsets.US_ASCII));

        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty store. Adding entries before the store is loaded
        // throws KeyStoreException.
        trustStore.load(null, null);
        trustStore.setCertificateEntry("ca", ca);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("certificate", clientCert);
        // The chain holds only the client certificate, so that single certificate is what the
        // server receives.
        keyStore.setKeyEntry("private-key", clientKey, KEY_PASSWORD, new Certificate[]{clientCert});
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, KEY_PASSWORD);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use the platform default source.
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    private static PrivateKey readPrivateKey(String pem) throws GeneralSecurityException {
        // Only EC keys are accepted; a key of another algorithm fails here with a
        // GeneralSecurityException.
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(pemBody(pem, "PRIVATE KEY")));
    }

    /**
     * The base64 content between the BEGIN and END lines of one PEM block, decoded.
     */
    private static byte[] pemBody(String pem, String label) {
        String begin = "-----BEGIN " + label + "-----";
        String end = "-----END " + label + "-----";
        int start = pem.indexOf(begin) + begin.length();
        int stop = pem.indexOf(end, start);
        // When the END line is missing, everything after BEGIN is decoded. The Base64 decoder
        // skips the line breaks inside the block.
        return Base64.decode(pem.substring(start, stop < 0 ? pem.length() : stop), Base64.DEFAULT);
    }
}
