/*
 * The first test checks that the manifest routes the instance-ID event to
 * MyFirebaseInstanceIDService. It then checks that a token refresh stores the token through
 * SharedPrefManager and registers it with the shared stub server. The second test calls the
 * private sendRegistrationToServer with a null token from a worker thread and waits for the toast
 * to reach the main looper. The third test checks that the manifest routes the Wi-Fi state
 * broadcast to WifiReceiver, then feeds it a connected Wi-Fi network.
 */
package org.prilario.amritaedu.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.prilario.amritaedu.AppHost.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilario.amritaedu.AppHost;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushAndWifiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refreshedTokenIsStoredAndRegistered() throws Exception {
        StubServer server = AppHost.start(AppHost.TEST_SITE);
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // This confirms the manifest's intent filter before the test calls the service directly.
        assertEquals(MyFirebaseInstanceIDService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);

        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().get().onTokenRefresh();

        // The expected token is whatever FirebaseInstanceId reports in this environment, so the
        // test fixes no token value.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SharedPrefManager.getInstance(app).getDeviceToken());
        // The server list is read only after this flag turns true, since the registration arrives
        // asynchronously; waitFor keeps running the main looper meanwhile.
        waitFor(() -> app.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE).getBoolean("KEY", false));
        // The last entry is taken because the server is shared by the whole JVM and may still hold
        // registrations from other tests.
        Map<String, String> registration = server.registrations.get(server.registrations.size() - 1);
        assertEquals(token, registration.get("token"));
        assertEquals("android", registration.get("type"));
    }

    @Test
    public void missingTokenOnWorkerThreadIsToasted() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // The method is private, so it is reached by reflection. worker.get() rethrows any
        // exception from the worker thread, which makes such a failure fail the test.
        Method send = MyFirebaseInstanceIDService.class.getDeclaredMethod("sendRegistrationToServer", String.class);
        send.setAccessible(true);
        FutureTask<Object> worker = new FutureTask<>(() -> send.invoke(service, (String) null));
        new Thread(worker).start();
        worker.get();
        // The toast is posted from the worker thread, so it shows only once waitFor runs the main
        // looper.
        waitFor(() -> "Token not generated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wifiReceiverReadsConnectedNetwork() {
        Intent change = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).setPackage(app.getPackageName());
        assertEquals(WifiReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(change, PackageManager.MATCH_ALL).get(0).activityInfo.name);

        // ShadowNetworkInfo builds a connected Wi-Fi NetworkInfo to attach as the broadcast's
        // extra.
        change.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new WifiReceiver().onReceive(app, change);
        // Only the "Exception in wifi" log tag is checked; the receiver's other effects are not.
        assertTrue(ShadowLog.getLogsForTag("Exception in wifi").isEmpty());
    }
}
