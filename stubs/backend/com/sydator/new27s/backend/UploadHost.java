package com.sydator.new27s.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for Qiniu's upload host, as the Qiniu Android SDK speaks to it over HTTPS: form
 * upload (multipart with token, key, file) and, for files over 1 MiB, resumable upload
 * (mkblk, bput, mkfile). Files land in Store.files under their key. Upload tokens are
 * "ak:sign:" + url-safe base64 of {"scope","deadline"}, signed with a key of this JVM.
 */
class UploadHost {
    private static final byte[] SECRET = new byte[20];
    private static final Base64.Encoder B64 = Base64.getUrlEncoder();
    private final Store store;
    private final HttpsServer server;
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    static {
        new SecureRandom().nextBytes(SECRET);
    }

    UploadHost(Store store) throws Exception {
        this.store = store;
        warmUpJdkTls();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.dir") + "/server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Under Robolectric, Conscrypt is the first security provider and breaks the JDK's own TLS
     * classes when they first load; load them once with Conscrypt out of the list.
     */
    private static synchronized void warmUpJdkTls() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        int pos = 0;
        if (conscrypt != null) {
            Provider[] all = Security.getProviders();
            for (int i = 0; i < all.length; i++) if (all[i] == conscrypt) pos = i + 1;
            Security.removeProvider("Conscrypt");
        }
        try {
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, null, null);
            c.createSSLEngine().getSupportedCipherSuites();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, pos);
        }
    }

    String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return B64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token(long seconds) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "new27s");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + seconds);
        String p = B64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "new27s:" + sign(p) + ":" + p;
    }

    /**
     * Any unexpired token that this JVM signed passes, whatever its access key part or scope says.
     * Qiniu instead checks the signature against the secret key of the account that the access key
     * names.
     */
    static boolean valid(String token) {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[1].equals(sign(t[2]))) return false;
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
    }

    private static long crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        return c.getValue();
    }

    private static String done(String key, byte[] file) {
        JsonObject o = new JsonObject();
        // The hash is the hex CRC32 of the file. Qiniu's own hash is instead built from SHA-1
        // digests of the file's 4 MiB blocks.
        o.addProperty("hash", Long.toHexString(crc(file)));
        o.addProperty("key", key);
        return o.toString();
    }

    private String chunk(String ctx, long offset, byte[] body) {
        JsonObject o = new JsonObject();
        o.addProperty("ctx", ctx);
        o.addProperty("checksum", Long.toHexString(crc(body)));
        o.addProperty("crc32", crc(body));
        o.addProperty("offset", offset);
        o.addProperty("host", url());
        o.addProperty("expired_at", System.currentTimeMillis() / 1000 + 86400);
        return o.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = Backend.readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath(), type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^UpToken ", "");
            String[] p = path.split("/");
            String reply;
            if (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")) {
                if (!valid(auth)) throw new SecurityException("bad token");
                if (p[1].equals("mkblk")) {
                    // The block size that Qiniu's mkblk path carries after /mkblk/ is ignored
                    // here. The block simply starts with this first chunk.
                    String ctx = "ctx" + System.nanoTime();
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    b.write(body);
                    blocks.put(ctx, b);
                    reply = chunk(ctx, body.length, body);
                } else if (p[1].equals("bput")) {
                    // The offset that follows the ctx in Qiniu's bput path is not checked here.
                    // Each chunk is appended in the order it arrives.
                    ByteArrayOutputStream b = blocks.get(p[2]);
                    b.write(body);
                    reply = chunk(p[2], b.size(), body);
                } else {
                    String key = null;
                    // Only the key segment of the mkfile path is read. The file size that Qiniu's
                    // path carries is not compared with the joined blocks.
                    for (int i = 2; i < p.length - 1; i++) if (p[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
                    ByteArrayOutputStream file = new ByteArrayOutputStream();
                    for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) file.write(blocks.remove(ctx).toByteArray());
                    store.files.put(key, file.toByteArray());
                    reply = done(key, file.toByteArray());
                }
            } else if (type.startsWith("multipart/form-data")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9), key = null, token = null;
                byte[] file = null;
                for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                    int end = part.indexOf("\r\n\r\n");
                    if (end < 0) continue;
                    String head = part.substring(0, end), val = part.substring(end + 4).replaceFirst("\r\n$", "");
                    if (head.contains("filename=")) file = val.getBytes(StandardCharsets.ISO_8859_1);
                    else if (head.contains("name=\"key\"")) key = new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    else if (head.contains("name=\"token\"")) token = val;
                }
                if (!valid(token)) throw new SecurityException("bad token");
                store.files.put(key, file);
                reply = done(key, file);
            } else {
                Backend.send(ex, 404, "application/json", "{\"error\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("X-Reqid", "new27s" + System.nanoTime());
            Backend.send(ex, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", String.valueOf(e.getMessage()));
            Backend.send(ex, e instanceof SecurityException ? 401 : 400, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }
}
