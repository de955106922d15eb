/*
 * Performs one request over HttpStack, retrying on socket timeouts as the request's retry policy
 * allows. It sends the cached etag for revalidation, answers a 304 with the cached data, collects
 * headers case-insensitively, and unzips gzip bodies. A successful FileRequest or
 * SuperImageRequest body is streamed to a file with progress posted through the attached delivery;
 * other bodies are read into memory. Status codes of 400 and up become typed errors that still
 * carry the response.
 */
package com.android.volley.toolbox;

import android.os.Environment;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ResponseDelivery;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * A network performing Volley requests over an {@link HttpStack}. A FileRequest or
 * SuperImageRequest body is streamed into its file, with progress, and answered with the file's
 * path.
 */
public class BasicNetwork implements Network {

    /** Folder on external storage for full-size image downloads. */
    private static final String IMG_DIR = "volley_img";

    private final HttpStack mHttpStack;
    /**
     * Set by RequestQueue after construction; while it is null, downloads save without posting
     * progress.
     */
    private ResponseDelivery mDelivery;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public void attachDelivery(ResponseDelivery delivery) {
        mDelivery = delivery;
    }

    /**
     * The file a full-size image from this URL is kept in, or null when external storage is not
     * mounted.
     */
    public static File newImgFile(String url) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), IMG_DIR);
        dir.mkdirs();
        // The file is named by the URL's hashCode, so the same URL always maps to the same file
        // and a new download replaces the old one.
        return new File(dir, String.valueOf(url.hashCode()));
    }

    /** Where a download request's body goes, or null for other requests. */
    private static File downloadFile(Request<?> request) throws VolleyError {
        if (request instanceof FileRequest) {
            FileRequest fileRequest = (FileRequest) request;
            boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            // Internal storage is used when the request refuses the SD card or external storage is
            // not mounted.
            File dir = fileRequest.canUseSDCard() && mounted
                    ? Environment.getExternalStorageDirectory() : fileRequest.getContext().getFilesDir();
            dir.mkdirs();
            return new File(dir, fileRequest.getFileTitle());
        }
        if (request instanceof SuperImageRequest) {
            File file = newImgFile(request.getUrl());
            if (file == null) {
                // A full-size image has no internal fallback, so the request fails before any body
                // is read.
                throw new VolleyError("external storage is not mounted");
            }
            return file;
        }
        return null;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // The loop ends only by returning or throwing; a timeout that the policy still allows
        // falls through to the next attempt with the grown timeout.
        while (true) {
            HttpURLConnection connection = null;
            try {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                Cache.Entry entry = request.getCacheEntry();
                if (entry != null && entry.etag != null) {
                    extraHeaders.put("If-None-Match", entry.etag);
                }
                connection = mHttpStack.performRequest(request, extraHeaders);
                int statusCode = connection.getResponseCode();
                // The case-insensitive map lets later lookups find a header whatever case the
                // server used; only the first value of each repeated header is kept.
                Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // The status line comes back under a null key and is skipped.
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                // A 304 without a cached entry is not special and is read and returned like any
                // other status below 400.
                if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED && entry != null) {
                    entry.responseHeaders.putAll(headers);
                    return new NetworkResponse(statusCode, entry.data, entry.responseHeaders, true);
                }
                // For error statuses the body is read from the error stream, which may be null, so
                // later steps allow a null stream.
                InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (in != null && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                // Error bodies are never written to a file, so an error's response always holds
                // the server's actual bytes.
                File file = statusCode < 400 ? downloadFile(request) : null;
                byte[] data;
                if (file != null) {
                    save(request, in, connection.getContentLength(), file);
                    if (request instanceof SuperImageRequest) {
                        ((SuperImageRequest) request).setLocalPath(file.getAbsolutePath());
                    }
                    // The caller's parseNetworkResponse receives the file path as UTF-8 bytes
                    // instead of the content.
                    data = file.getAbsolutePath().getBytes("UTF-8");
                } else {
                    data = in == null ? new byte[0] : readAll(in);
                }
                NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers, false);
                // Errors are thrown after the response is built so each carries status, body and
                // headers; 401 and 403 are checked before the range tests.
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    throw new AuthFailureError(networkResponse);
                } else if (statusCode >= 500) {
                    throw new ServerError(networkResponse);
                } else if (statusCode >= 400) {
                    throw new VolleyError("HTTP " + statusCode, networkResponse);
                }
                return networkResponse;
            } catch (SocketTimeoutException e) {
                if (!request.isAllowRetry()) {
                    throw new TimeoutError();
                }
                // retry throws the TimeoutError once the retry count exceeds the maximum, which
                // ends the loop.
                request.getRetryPolicy().retry(new TimeoutError());
            } catch (IOException e) {
                // Every other I/O failure ends at once without retrying.
                throw new VolleyError(e);
            } finally {
                // The connection is closed on every path, including between retries, so each
                // attempt opens a fresh one.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /** Streams the body into the file, posting the growing fraction when the length is known. */
    private void save(Request<?> request, InputStream in, int contentLength, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                // contentLength is -1 when the server sends no length, so no progress is posted;
                // with 20000 bytes expected, the first 8192-byte read posts 0.4096.
                if (contentLength > 0 && mDelivery != null) {
                    mDelivery.postProgress(request, (float) done / contentLength);
                }
            }
        } finally {
            out.close();
            // The input is closed here too, so the caller never reuses the stream after saving.
            in.close();
        }
    }

    /**
     * Collects the whole body into memory and always closes the stream, even when a read fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
