package org.prilario.amritaedu.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push registration token in SharedPreferences.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "fcm_shared_pref";
    private static final String TAG_TOKEN = "device_token";

    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new manager on every call; all of them read and write the same preferences.
     */
    public static SharedPrefManager getInstance(Context context) {
        return new SharedPrefManager(context);
    }

    public boolean saveDeviceToken(String token) {
        return preferences.edit().putString(TAG_TOKEN, token).commit();
    }

    public String getDeviceToken() {
        return preferences.getString(TAG_TOKEN, null);
    }
}
