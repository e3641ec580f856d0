/*
 * Keeps the server informed of this device's Firebase messaging token. When Firebase reports a new
 * token, onTokenRefresh reads it, saves it through SharedPrefManager, and then posts it with type
 * "android" as form fields to the registration URL using Volley. A reply from the server sets the
 * boolean "KEY" to true in the "PROJECT_NAME" preferences and then logs the "message" field of the
 * JSON reply. removeRegistrationToServer sends the saved token to the same URL with the same
 * fields.
 */
package org.prilario.amritaedu.fcm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Read once, when the class loads, from the amritaedu.push system property; the built-in
     * default is used when that property is unset.
     */
    private static final String URL_REGISTER_DEVICE = System.getProperty("amritaedu.push", "http://203.0.113.10/PushNotification/send.php");
    private ProgressDialog progressDialog;
    @Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Noting the refresh on logcat without exposing the token
        Log.e(TAG, "Refreshed token received");

        // Saving comes first, so the stored value is the one being sent; a null token is still
        // passed to both calls, and only the send step checks for it.
        storeToken(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(final String token) {
        Log.e("calling for token","to server");
        if (token == null) {
            Log.e("calling for token","token null");
            // onTokenRefresh runs on a worker thread, which has no Looper for a toast.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyFirebaseInstanceIDService.this, "Token not generated", Toast.LENGTH_LONG).show();
                }
            });
        }
        else {
            Log.e("calling for token","token not null");
            // Volley sends the map from getParams as a form-encoded POST body and delivers the
            // listener callbacks on the main thread.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REGISTER_DEVICE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("response", "json# " + response);

                            try {
                                // The flag is written before parsing, so any reply that reaches
                                // this listener sets it, even a body that is not JSON; commit
                                // writes to disk before returning.
                                SharedPreferences sp = getApplicationContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("KEY", true );
                                editor.commit();
                                JSONObject obj = new JSONObject(response);
                                // getString throws JSONException when the reply has no "message"
                                // key; that is caught and printed after the flag has already been
                                // saved.
                                Log.e("calling for token", "json" + obj.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // token is the final parameter captured by this anonymous subclass, so the
                    // body holds the value passed to sendRegistrationToServer.
                    params.put("token", token);
                    params.put("type", "android");
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    private void removeRegistrationToServer(String tokens) {
        Log.e("calling for token","to server");
        // Uses the token saved earlier by storeToken, not the tokens argument.
        final String token = SharedPrefManager.getInstance(this).getDeviceToken();
        if (token == null) {
            Log.e("calling for token","token null");
            Toast.makeText(this, "Token not generated", Toast.LENGTH_LONG).show();
        }
        else {
            Log.e("calling for token","token not null");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REGISTER_DEVICE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("response", "json# " + response);

                            try {
                                JSONObject obj = new JSONObject(response);
                                Log.e("calling for token", "json" + obj.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }

            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", token);
                    params.put("type", "android");
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Persists the token through the SharedPrefManager instance built on the application context,
     * so later calls such as removeRegistrationToServer can read it back.
     */
    private void storeToken(String token) {
        //Saving the token on shared preferences
        SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
    }
}
