/*
 * Contract for the byte-array cache that RequestQueue consults before the network, plus the entry
 * type it stores. A worker calls initialize before its first get, then reads entries by the
 * request's cache key and puts the entry a parsed response carries. An entry's etag lets
 * BasicNetwork revalidate a stale copy, and its ttl decides whether the copy is still fresh.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * An interface for a cache keyed by a String with a byte array as data.
 */
public interface Cache {
    /** Retrieves an entry from the cache, or null in the event of a cache miss. */
    public Entry get(String key);

    /** Adds or replaces an entry to the cache. */
    public void put(String key, Entry entry);

    /** Creates the cache's storage; called from a worker thread. */
    public void initialize();

    /** Removes an entry from the cache. */
    public void remove(String key);

    /** Empties the cache. */
    public void clear();

    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        /** The data returned from cache. */
        public byte[] data;

        /** ETag for cache coherency. */
        public String etag;

        /** Date of this response as reported by the server. */
        public long serverDate;

        /** TTL for this record. */
        public long ttl;

        /** Response headers as received from server; must be non-null. */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /** True if the entry is expired. */
        public boolean isExpired() {
            // ttl is an absolute time in milliseconds, so an entry with ttl 0 always counts as
            // expired.
            return this.ttl < System.currentTimeMillis();
        }
    }
}
