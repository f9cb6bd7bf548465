// Stand-in for the app's server: one parsed request (form, multipart files, query, bearer token).
package com.melvalor.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public String path = "", bearer = null, ip = "";
    /** The signed-in user, set by the router on endpoints that take a token. */
    public State.User user;

    public static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.form(q);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.trim().contains(" ")) r.bearer = auth.trim().substring(auth.trim().lastIndexOf(' ') + 1);
        else if (auth != null && !auth.trim().isEmpty()) r.bearer = auth.trim();
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) r.multipart(body, ct.substring(ct.indexOf("boundary=") + 9).trim());
        else if (body.length > 0) r.form(new String(body, StandardCharsets.UTF_8));
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    void form(String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2;
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(head, "name");
            if (name != null) {
                if (head.contains("filename=")) files.put(name, data);
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String head, String a) {
        int i = head.indexOf(" " + a + "=\"");
        if (i < 0) i = head.indexOf(";" + a + "=\"");
        if (i < 0) return null;
        int s = i + a.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    public String p(String k) { String v = params.get(k); return v == null ? "" : v; }

    /** Parameter by name, any case (the app mixes "Email"/"email", "CountryCode"/"countryCode"). */
    public String pi(String k) {
        for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(k)) return e.getValue();
        return "";
    }

    public int pInt(String k, int def) {
        try { return Integer.parseInt(pi(k).trim()); } catch (Exception e) { return def; }
    }

    public boolean pBool(String k) { return pi(k).equalsIgnoreCase("true") || pi(k).equals("1"); }
}
