/*
 * Stand-in for a reference into the Firebase Realtime Database: a path into FirebaseDatabase's
 * in-memory tree.
 */
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    private static final AtomicLong pushCount = new AtomicLong();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // No check of pathString here, unlike Firebase, which throws on keys containing . # $ [ or
        // ].
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child under a new key, unique and later than all keys pushed before. */
    public DatabaseReference push() {
        return child(String.format("-%011x%08x", System.currentTimeMillis(), pushCount.incrementAndGet()));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores value at this path; an object is stored as the map of its public fields. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Unlike Firebase, where setting null removes the data at this path, null is stored here
        // under its key; objects map only public fields, not public getters as Firebase also
        // reads.
        Object stored = toTreeValue(value);
        synchronized (database.tree) {
            Map<String, Object> node = database.tree;
            String[] segments = path.substring(1).split("/");
            for (int i = 0; i < segments.length - 1; i++) {
                Object next = node.get(segments[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(segments[i], next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(segments[segments.length - 1], stored);
        }
        Log.i("FirebaseDatabase", path + " = " + stored);
    }

    private static Object toTreeValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Map)
            return value;
        Map<String, Object> fields = new TreeMap<>();
        try {
            for (Field field : value.getClass().getFields())
                if (!Modifier.isStatic(field.getModifiers()))
                    fields.put(field.getName(), toTreeValue(field.get(value)));
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return fields;
    }
}
