package com.beltador.niuess.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS with mutual authentication for the MQTT broker, from PEM files in the app's assets.
 */
public class SSLUtil {
    private static final char[] KEY_PASSWORD = new char[0];
    /**
     * DER of AlgorithmIdentifier { rsaEncryption, NULL }.
     */
    private static final byte[] RSA_ALGORITHM_ID = {
            0x30, 0x0D, 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x01, 0x05, 0x00};

    /**
     * A socket factory that trusts only the CA in caFile and presents the client certificate of
     * clientCertFile with the private key of clientKeyFile (PEM "PRIVATE KEY" as PKCS#8, or
     * "RSA PRIVATE KEY" as PKCS#1).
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
        PrivateKey clientKey = readPrivateKey(readAsset(context, clientKeyFile));

        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        trustStore.setCertificateEntry("ca", ca);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("certificate", clientCert);
        keyStore.setKeyEntry("private-key", clientKey, KEY_PASSWORD, new Certificate[]{clientCert});
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, KEY_PASSWORD);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }

    private static String readAsset(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.US_ASCII);
        }
    }

    private static PrivateKey readPrivateKey(String pem) throws GeneralSecurityException {
        byte[] der;
        if (pem.contains("-----BEGIN RSA PRIVATE KEY-----")) {
            der = pkcs1ToPkcs8(pemBody(pem, "RSA PRIVATE KEY"));
        } else if (pem.contains("-----BEGIN PRIVATE KEY-----")) {
            der = pemBody(pem, "PRIVATE KEY");
        } else {
            throw new InvalidKeySpecException("no PKCS#8 or PKCS#1 private key in PEM");
        }
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(der);
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (InvalidKeySpecException e) {
            return KeyFactory.getInstance("EC").generatePrivate(spec);
        }
    }

    /**
     * The base64 content between the BEGIN and END lines of one PEM block, decoded.
     */
    private static byte[] pemBody(String pem, String label) {
        String begin = "-----BEGIN " + label + "-----";
        String end = "-----END " + label + "-----";
        int start = pem.indexOf(begin) + begin.length();
        int stop = pem.indexOf(end, start);
        return Base64.decode(pem.substring(start, stop < 0 ? pem.length() : stop), Base64.DEFAULT);
    }

    /**
     * Wraps a PKCS#1 RSAPrivateKey in a PKCS#8 PrivateKeyInfo:
     * SEQUENCE { INTEGER 0, AlgorithmIdentifier rsaEncryption, OCTET STRING pkcs1 }.
     */
    private static byte[] pkcs1ToPkcs8(byte[] pkcs1) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(0x02);
        content.write(0x01);
        content.write(0x00);
        content.write(RSA_ALGORITHM_ID, 0, RSA_ALGORITHM_ID.length);
        writeTag(content, 0x04, pkcs1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTag(out, 0x30, content.toByteArray());
        return out.toByteArray();
    }

    private static void writeTag(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        int length = value.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = 0;
            for (int l = length; l > 0; l >>= 8) {
                bytes++;
            }
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write((length >> (8 * i)) & 0xFF);
            }
        }
        out.write(value, 0, value.length);
    }
}
