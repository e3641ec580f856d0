/*
 * Holds a Firebase database URL as a public constant.
 */
package org.prilario.amritaedu.ui.firebase_db;

public class Config {
    // Firebase database URL
    public static final String FIREBASE_URL="https://YOUR_PROJECT_ID.firebaseio.com/";
}
