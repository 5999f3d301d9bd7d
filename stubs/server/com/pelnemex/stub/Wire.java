// Stand-in for the game's backend server (not part of the SDK): the wire format. Reads the
// multipart/form-data bodies the SDK posts, opens the AES-encrypted part "i", and writes the JSON
// envelope {"code","msg","data"}.
package com.pelnemex.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(\"?)([^\";]+)\\1");
    private static final Pattern PART_NAME =
            Pattern.compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"");
    private static final String CRLF = "\r\n";

    private Wire() {
    }

    /** The reply body: {"code":int,"msg":String,"data":...}; a null data is left out. */
    record Envelope(int code, String msg, Object data) {
    }

    /** Text of each part of a multipart/form-data body, by part name; empty for any other body. */
    static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> parts = new LinkedHashMap<>();
        Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return parts;
        }
        // Headers are ASCII, so the whole body can be read as UTF-8 text.
        String text = new String(body, UTF_8);
        String delimiter = "--" + boundary.group(2);
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            int next = text.indexOf(CRLF + delimiter, start);
            if (text.startsWith("--", start) || next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int bodyStart = part.indexOf(CRLF + CRLF);
            Matcher name = PART_NAME.matcher(part);
            if (bodyStart >= 0 && name.find() && name.start() < bodyStart) {
                parts.put(name.group(1), part.substring(bodyStart + 4));
            }
            at = next + CRLF.length();
        }
        return parts;
    }

    /** AES/CBC/PKCS5Padding, key = UTF-8 bytes of the secret, IV = the same bytes, Base64 text. */
    static String decrypt(String base64, String secret) throws GeneralSecurityException {
        byte[] key = secret.getBytes(UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), UTF_8);
    }

    /** application/x-www-form-urlencoded UTF-8; throws IllegalArgumentException on a bad escape. */
    static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return values;
    }

    /** Standard Base64 of UTF-8 text, as the SDK sends password-type values. */
    static String decodeBase64(String value) {
        return new String(Base64.getDecoder().decode(value), UTF_8);
    }

    static void send(HttpExchange exchange, int status, Envelope envelope) throws IOException {
        byte[] bytes = GSON.toJson(envelope).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
