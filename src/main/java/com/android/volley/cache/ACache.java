/*
 * Stores Java-serialized objects in files under the app's cache folder, one file per key, so
 * values survive a restart. A key maps to a file named by the decimal hashCode of the key, and
 * put, getAsObject, remove and clear all work through that mapping under the instance lock. Each
 * call to get builds a new instance over the same folder and creates the folder if it is missing.
 */
package com.android.volley.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects by key, each in a file of its own in the app's cache folder, so that
 * they outlive the process.
 */
public class ACache {
    private static final String CACHE_DIR = "ACache";

    private final File mCacheDir;

    /** What {@link #getAsObject(String)} found. */
    public static class CacheFeed {
        public Object object;
    }

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), CACHE_DIR));
    }

    private File fileOf(String key) {
        // For example, a key whose hashCode is -42 is kept in a file named "-42".
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write removes the file so that a partly written value is not read back
            // later.
            remove(key);
        }
    }

    /** The object kept under the key, or null when nothing readable is kept. */
    public synchronized CacheFeed getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                CacheFeed feed = new CacheFeed();
                feed.object = in.readObject();
                return feed;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    public synchronized void clear() {
        File[] files = mCacheDir.listFiles();
        // listFiles returns null when the folder cannot be listed, so clear then does nothing;
        // only plain files are deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
