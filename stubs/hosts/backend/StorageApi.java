/*
 * Stand-in for the cloud's file storage (part of BackendServer): the upload announcement
 * (/storage/fileStorage/preUpload), the object-storage host the announcement points the upload at,
 * the record of an uploaded file (/storage/fileStorage/saveReturnId) and the direct upload of web
 * pages (/file/fileoperation/upload). Stored files are served by BackendServer at /files/<name>.
 *
 * The app takes an upload as done only from an address starting with https://czfile that answers
 * 200, so the object-storage host is an HTTPS server on loopback named czfile.example, with a
 * certificate of its own made by the JDK's keytool. A phone reaches it once its DNS and trust
 * store know that host: phoneClient() gives an OkHttp client set up so.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;
import backend.BackendServer.User;
import okhttp3.OkHttpClient;

public class StorageApi implements BackendServer.Api {
    public static final String STORAGE_HOST = "czfile.example";
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static SSLContext tls;
    private static X509TrustManager trust;

    /** What the backend keeps of one file. */
    public static class StoredFile {
        String id, name, originFileName, md5, uploadKey;
        boolean stored;
    }

    private final BackendServer server;
    private HttpsServer storageHost;

    StorageApi(BackendServer server) {
        this.server = server;
    }

    @Override
    public Reply route(Request r, User user) {
        String m = r.method, p = r.path;
        if (m.equals("POST") && p.equals("/storage/fileStorage/preUpload")) return preUpload(r, user);
        if (m.equals("POST") && p.equals("/storage/fileStorage/saveReturnId")) return saveReturnId(r, user);
        if (m.equals("POST") && p.equals("/file/fileoperation/upload")) return upload(r, user);
        return null;
    }

    /** A file with this content stored already needs no upload; otherwise a one-time upload address is handed out. */
    private Reply preUpload(Request r, User user) {
        String origin = r.get("originFileName"), md5 = r.get("md5");
        if (origin == null || md5 == null || md5.isEmpty()) return Reply.fail(BackendServer.BAD_REQUEST, "originFileName and md5 needed");
        Map<String, Object> data = new LinkedHashMap<>();
        for (StoredFile f : server.state().files.values()) {
            if (f.stored && md5.equals(f.md5)) {
                data.put("existFileId", f.id);
                data.put("fileUrl", url(f));
                data.put("realOperationUrl", "");
                return Reply.ok(data);
            }
        }
        StoredFile f = newFile(origin);
        f.md5 = md5;
        f.uploadKey = UUID.randomUUID().toString();
        data.put("existFileId", f.id);
        data.put("fileUrl", url(f));
        data.put("realOperationUrl", "https://" + STORAGE_HOST + ":" + storageHost().getAddress().getPort() + "/upload/" + f.uploadKey);
        return Reply.ok(data);
    }

    private StoredFile newFile(String originFileName) {
        StoredFile f = new StoredFile();
        f.id = UUID.randomUUID().toString().replace("-", "");
        int dot = originFileName.lastIndexOf('.');
        f.name = f.id + (dot >= 0 ? originFileName.substring(dot) : "");
        f.originFileName = originFileName;
        server.state().files.put(f.id, f);
        return f;
    }

    private String url(StoredFile f) {
        return server.baseUrl() + "/files/" + f.name;
    }

    /** Records an uploaded file; the id is the one preUpload gave. */
    private Reply saveReturnId(Request r, User user) {
        StoredFile f = server.state().files.get(String.valueOf(r.get("existFileId")));
        if (f == null || !f.stored) return Reply.fail(BackendServer.NOT_FOUND, "no such file uploaded");
        if (r.get("md5") != null && !r.get("md5").equals(f.md5)) return Reply.fail(BackendServer.BAD_REQUEST, "md5 differs from the upload");
        return Reply.ok(f.id);
    }

    /** A multipart upload of form part "file"; the reply names the stored file. */
    private Reply upload(Request r, User user) {
        String type = String.valueOf(r.contentType);
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) return Reply.fail(BackendServer.BAD_REQUEST, "multipart form needed");
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                int nameAt = headers.indexOf("filename=\"");
                String fileName = nameAt < 0 ? "file" : headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                StoredFile f = newFile(fileName);
                try {
                    store(f, content);
                } catch (IOException e) {
                    return Reply.fail(BackendServer.BAD_REQUEST, e.getMessage());
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", f.id);
                data.put("fileName", f.originFileName);
                data.put("fileUrl", url(f));
                return Reply.ok(data);
            }
            start = next;
        }
        return Reply.fail(BackendServer.BAD_REQUEST, "no form part named file");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) j++;
            if (j == part.length) return i;
        }
        return -1;
    }

    private void store(StoredFile f, byte[] content) throws IOException {
        server.putFile(f.name, content);
        f.md5 = md5(content);
        f.stored = true;
        f.uploadKey = null;
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the object-storage host ----

    private synchronized HttpsServer storageHost() {
        if (storageHost == null) {
            try {
                storageHost = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                storageHost.setHttpsConfigurator(new HttpsConfigurator(tls()));
                storageHost.createContext("/upload/", this::handleUpload);
                storageHost.start();
            } catch (Exception e) {
                throw new IllegalStateException("storage host: " + e.getMessage(), e);
            }
        }
        return storageHost;
    }

    /** PUT of the file's bytes to its one-time address; the content must have the md5 announced. */
    private void handleUpload(HttpExchange ex) throws IOException {
        byte[] content = ex.getRequestBody().readAllBytes();
        String key = ex.getRequestURI().getPath().substring("/upload/".length());
        int status;
        synchronized (server) {
            StoredFile f = null;
            for (StoredFile x : server.state().files.values()) if (key.equals(x.uploadKey)) f = x;
            if (!ex.getRequestMethod().equals("PUT")) status = 405;
            else if (f == null) status = 404;
            else if (!md5(content).equals(f.md5)) status = 400;
            else {
                store(f, content);
                server.save();
                status = 200;
            }
        }
        BackendServer.log(ex.getRequestMethod() + " https://" + STORAGE_HOST + ex.getRequestURI().getPath() + " -> " + status);
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    public void stop() {
        if (storageHost != null) storageHost.stop(0);
    }

    /**
     * The phone's HTTP client as it is once the phone resolves the storage host (to loopback) and
     * trusts its certificate; every other host resolves as before.
     */
    public static OkHttpClient phoneClient(OkHttpClient client) throws Exception {
        SSLContext context = tls();
        return client.newBuilder()
                .dns(host -> STORAGE_HOST.equals(host) ? Collections.singletonList(InetAddress.getLoopbackAddress())
                        : okhttp3.Dns.SYSTEM.lookup(host))
                .sslSocketFactory(context.getSocketFactory(), trust)
                .build();
    }

    /** The storage host's key and certificate, made once per run with keytool; the certificate is also the only one trusted. */
    private static synchronized SSLContext tls() throws Exception {
        if (tls != null) return tls;
        File store = File.createTempFile("storage-host", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD), "-alias", STORAGE_HOST,
                "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=" + STORAGE_HOST,
                "-ext", "SAN=dns:" + STORAGE_HOST, "-validity", "3650")
                .redirectErrorStream(true).start();
        String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(keys);
        trust = (X509TrustManager) tmf.getTrustManagers()[0];
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        tls = context;
        return tls;
    }
}
