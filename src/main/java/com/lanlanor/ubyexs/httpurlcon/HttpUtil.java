/*
 * Sends POST requests over HttpURLConnection: doPost writes a URL-encoded form, doFilePost a
 * multipart body of text fields and files. Both get a connection from open, which sets the shared
 * timeouts and enables output, then write the body, read the whole reply through read, and
 * disconnect in finally whether the read succeeded or threw. A null map sends no entries of that
 * kind.
 */
package com.lanlanor.ubyexs.httpurlcon;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * HttpURLConnection 的 POST 请求。Both calls block, so run them off the main thread; each returns the
 * reply body (UTF-8). A failed connection or an HTTP error status throws IOException.
 */
public class HttpUtil {
    /**
     * In milliseconds, used for connecting and for each read, so a stalled server fails after 20
     * seconds at that step.
     */
    private static final int TIMEOUT = 20000;

    /**
     * 表单提交 (application/x-www-form-urlencoded).
     */
    public String doPost(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined with & in the map's iteration order; e.g. a=1 and b="x y" give
        // a=1&b=x+y, as URLEncoder turns a space into +.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                // Keys and values must be non-null, since URLEncoder.encode needs a string.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // The body must be written before read is called, because a connection's output stream
            // cannot be opened after its input stream.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 文件上传 (multipart/form-data): the text fields, then each file under its key.
     */
    public String doFilePost(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // The random UUID with its dashes removed makes a boundary unlikely to occur inside the
        // files' bytes.
        String boundary = "----ubyexs" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is a delimiter line, its headers, an empty line, the value
                    // and a closing CRLF.
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // The part type is guessed from the file name's extension, falling back to a
                    // generic binary type when unknown.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    if (type == null) {
                        type = "application/octet-stream";
                    }
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
                    // The file is copied in 8 KB chunks into the request stream, and the file
                    // stream is closed even if a read fails.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The boundary followed by two dashes marks the end of the last part.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * 读取返回内容
     */
    private String read(HttpURLConnection conn) throws IOException {
        // getInputStream throws IOException for an HTTP error status, so an error body is never
        // returned.
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            // Bytes are decoded only at the end, so a multibyte UTF-8 character split across two
            // reads stays whole.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
