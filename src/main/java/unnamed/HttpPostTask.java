/*
 * Sends form-encoded parameters by POST to a URL and wraps the outcome in a MessagesResult. The
 * https and plain branches take the same steps: open, set timeouts, write the body, read the
 * response on 200, then disconnect. Only the https branch casts to HttpsURLConnection and sets a
 * Content-Type header. Unknown host, refused connection and timeout errors become the
 * internet_connection string resource. Any other exception becomes a false result carrying its
 * message.
 */
package unnamed;

import com.norvivio.yarimelma.R;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public final class HttpPostTask implements Callable<MessagesResult> {
    public final String url;
    public final HashMap<String, String> params;

    public HttpPostTask(String url, HashMap<String, String> params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public MessagesResult call() throws IOException {
        if (url.startsWith("https")) {
            HttpURLConnection conn = null;
            try {
                URL obj = new URL(url);

                conn = (HttpsURLConnection) obj.openConnection();
                // Both timeouts are 4.5 seconds. Exceeding either throws SocketTimeoutException,
                // which maps to the internet_connection result.
                conn.setReadTimeout(4500);
                conn.setConnectTimeout(4500);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Only this branch declares the form content type. The plain branch sends the same
                // body without this header.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                final OutputStream os = conn.getOutputStream();
                final BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8));

                // A null or empty map sends an empty body, but the POST is still made.
                if (this.params != null && !this.params.isEmpty()) {
                    writer.write(FormDataEncoder.encode(this.params));
                }

                // The writer and stream are closed before getResponseCode, so the full body is
                // written before the status is read.
                writer.flush();
                writer.close();
                os.close();

                String response = "";

                // Any other status, such as 404 or 500, still returns true, but with an empty
                // response string.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    final InputStream in = new BufferedInputStream(conn.getInputStream());
                    try (final ByteArrayOutputStream result = new ByteArrayOutputStream()) {
                        // Reads in 1024-byte chunks until read returns -1. All bytes are collected
                        // before decoding as UTF-8, so a multibyte character split across two
                        // chunks still decodes whole.
                        final byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            result.write(buffer, 0, length);
                        }
                        response = result.toString("UTF-8");
                        result.flush();
                    }
                    in.close();
                }
                conn.disconnect();
                return new MessagesResult(true, response);
            } catch (UnknownHostException | ConnectException | SocketTimeoutException e) {
                return new MessagesResult(R.string.internet_connection);
            } catch (Exception e) {
                // Catches everything else, such as a malformed URL or a write failure. getMessage
                // may be null.
                return new MessagesResult(false, e.getMessage());
            } finally {
                // conn is still null if URL parsing or openConnection threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } else {
            // For HTTP (non-HTTPS) URLs, we use HttpURLConnection
            HttpURLConnection conn = null;
            try {
                final URL obj = new URL(url);
                conn = (HttpURLConnection) obj.openConnection();
                conn.setReadTimeout(4500);
                conn.setConnectTimeout(4500);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                final OutputStream os = conn.getOutputStream();
                final BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8));

                if (this.params != null && !this.params.isEmpty()) {
                    writer.write(FormDataEncoder.encode(this.params));
                }

                writer.flush();
                writer.close();
                os.close();

                String response = "";

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    final InputStream in = new BufferedInputStream(conn.getInputStream());
                    try (final ByteArrayOutputStream result = new ByteArrayOutputStream()) {
                        final byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            result.write(buffer, 0, length);
                        }
                        response = result.toString("UTF-8");
                        result.flush();
                    }
                    in.close();
                }
                conn.disconnect();
                // Uses the same outcome mapping as the https branch: true with the body on 200,
                // and true with an empty string on any other status.
                return new MessagesResult(true, response);
            } catch (UnknownHostException | ConnectException | SocketTimeoutException e) {
                return new MessagesResult(R.string.internet_connection);
            } catch (Exception e) {
                return new MessagesResult(false, e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
