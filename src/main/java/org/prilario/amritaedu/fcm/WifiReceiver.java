/*
 * Handles a broadcast that carries WifiManager.EXTRA_NETWORK_INFO. When that extra is present and
 * reports a connected network, it asks the WifiManager for the current connection and reads its
 * SSID. An intent without the extra is ignored, and any exception is caught and logged instead of
 * reaching the caller.
 */
package org.prilario.amritaedu.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if(netInfo != null)
            {
                if(netInfo.isConnected())
                {
                    final WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wfi = manager.getConnectionInfo();
                    String ssid = wfi.getSSID();
                }
            }
        }catch (Exception e){
            Log.e("Exception in wifi", e.toString());
        }

    }
}
