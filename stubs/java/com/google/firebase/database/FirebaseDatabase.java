/*
 * Stand-in for the Firebase Realtime Database, which is not served here: one tree kept in memory;
 * each value set is logged (tag FirebaseDatabase) with its path.
 */
package com.google.firebase.database;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Map<String, Object> tree = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The reference at the path part of url. */
    public DatabaseReference getReferenceFromUrl(String url) {
        DatabaseReference reference = getReference();
        for (String segment : Uri.parse(url).getPathSegments())
            reference = reference.child(segment);
        return reference;
    }
}
