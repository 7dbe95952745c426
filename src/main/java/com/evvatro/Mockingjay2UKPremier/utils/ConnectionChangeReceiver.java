/*
 * Listens for connectivity broadcasts and records on the App instance whether the mobile network
 * or the active network is connected. When neither is connected, it also shows a long toast
 * telling the user there is no internet connection.
 */
package com.evvatro.Mockingjay2UKPremier.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.evvatro.Mockingjay2UKPremier.App;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either network being connected is enough, since && binds tighter than ||. The null
        // checks cover a device with no mobile network or no active network.
        if (mobNetInfo != null && mobNetInfo.isConnected() || activeNetInfo != null && activeNetInfo.isConnected()) {
            ((App) context.getApplicationContext()).setHasInternetConection(true);
        } else {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
            ((App) context.getApplicationContext()).setHasInternetConection(false);
        }
    }

}
