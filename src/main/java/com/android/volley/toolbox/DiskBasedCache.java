/*
 * Keeps each cache entry as one binary file in a root folder, written by put and read back by get
 * in the same field order: key, etag, server date, ttl, header count and pairs, body length and
 * body. Every public method is synchronized on the instance, so operations through one cache never
 * interleave. put does not create the folder, so initialize should run first.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.VolleyLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cache implementation that keeps each entry in a file of its own in the given folder.
 */
public class DiskBasedCache implements Cache {

    private final File mRootDirectory;

    public DiskBasedCache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    @Override
    public synchronized void initialize() {
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs()) {
            VolleyLog.e("Unable to create cache dir %s", mRootDirectory.getAbsolutePath());
        }
    }

    private File getFileForKey(String key) {
        // The name joins the decimal hash codes of the key's two halves: "abcd" gives "ab" (3105)
        // and "cd" (3169), so "31053169"; an odd length puts the extra character in the second
        // half.
        int firstHalfLength = key.length() / 2;
        String name = String.valueOf(key.substring(0, firstHalfLength).hashCode())
                + String.valueOf(key.substring(firstHalfLength).hashCode());
        return new File(mRootDirectory, name);
    }

    /** The entry kept for the key, or null; a file kept for another key is a miss. */
    @Override
    public synchronized Entry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // Two keys can share a file name; whichever was written last owns the file.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            entry.etag = in.readUTF();
            // put stores a null etag as an empty string, so this turns it back into null.
            if (entry.etag.length() == 0) {
                entry.etag = null;
            }
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            // Case-insensitive, so "content-type" and "Content-Type" find the same header.
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = in.readInt(); i > 0; i--) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            VolleyLog.e("%s: %s", file.getAbsolutePath(), e.toString());
            remove(key);
            return null;
        } finally {
            close(in);
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        File file = getFileForKey(key);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue());
            }
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            close(out);
            out = null;
            file.delete();
            VolleyLog.e("Could not write %s", file.getAbsolutePath());
        } finally {
            close(out);
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFileForKey(key).delete();
    }

    @Override
    public synchronized void clear() {
        // listFiles returns null when the folder is missing or unreadable, which leaves nothing to
        // delete.
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Close errors are swallowed, so cleanup never replaces the result or error already being
     * handled.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
