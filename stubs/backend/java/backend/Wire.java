/*
 * Turns request and reply bodies into plain values and back, and builds placeholder images.
 * encrypt draws 8 random bytes and writes them as 16 hex characters, which serve as the AES-CBC
 * IV. It returns Base64 of the IV followed by the ciphertext, in 76-character lines. decrypt takes
 * the first 16 decoded bytes back as the IV and gives null on any failure. hash gives the
 * lowercase SHA-256 hex of the plain text. form returns a map, while multipart fills the text and
 * file maps its caller passes. png builds a one-colour RGB image from deflated rows and
 * CRC-checked chunks.
 */
package backend;

import app.text2.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's wire protocol on the server side: the AES cipher of AppHelper.encrypt/decrypt (key
 * ApiConfig.ENCRYPTION_KEY, IV of 16 ASCII hex characters, Base64(IV || ciphertext) with line
 * breaks like android.util.Base64.DEFAULT), the SHA-256 hash of the plain JSON, and the form and
 * multipart bodies the request classes send.
 */
final class Wire {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Wire() {
    }

    /** Encrypts text the way AppHelper.encrypt does. */
    static String encrypt(String plain) {
        try {
            byte[] raw = new byte[8];
            RANDOM.nextBytes(raw);
            byte[] iv = hex(raw).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            // android.util.Base64.DEFAULT: lines of 76 characters, each ended by a newline
            String b64 = Base64.getEncoder().encodeToString(all);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < b64.length(); i += 76) {
                sb.append(b64, i, Math.min(b64.length(), i + 76)).append('\n');
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /** Decrypts what AppHelper.encrypt wrote; null when it cannot. */
    static String decrypt(String wire) {
        try {
            byte[] all = Base64.getMimeDecoder().decode(wire.trim());
            if (all.length <= 16) return null;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** SHA-256 of the UTF-8 text as lowercase hex, as the request helper writes it. */
    static String hash(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(ApiConfig.ENCRYPTION_KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /** Splits an application/x-www-form-urlencoded body. */
    static Map<String, String> form(byte[] body) {
        Map<String, String> map = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * Splits a multipart/form-data body: text parts go into texts, parts with a filename into
     * files (the part name mapped to its bytes).
     */
    static void multipart(byte[] body, String boundary, Map<String, String> texts, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
            partStart += 2; // CRLF after the boundary line
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.ISO_8859_1);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    texts.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String attr) {
        String marker = " " + attr + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + attr + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) return null;
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A small PNG of one solid colour, the placeholder for every served image. */
    static byte[] png(int rgb, int size) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0); // no filter
                for (int x = 0; x < size; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) packed.write(buffer, 0, deflater.deflate(buffer));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            putInt(header, 0, size);
            putInt(header, 4, size);
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
