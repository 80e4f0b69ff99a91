/*
 * A broadcast receiver that, on each broadcast it gets, asks the system for the active network and
 * calls the listener's remainDayListener when that network is connected.
 */
package com.welmevia.android.petro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Listens for connectivity changes (AppConstant.CONNECTIVITY_ACTION). Once a connection is up, it
 * tells its listener to refresh the licence's remaining days.
 */
public class InternetReceiver extends BroadcastReceiver {

    public interface RemainingDayListener {
        void remainDayListener();
    }

    private RemainingDayListener remainingDayListener;

    public InternetReceiver(RemainingDayListener remainingDayListener) {
        this.remainingDayListener = remainingDayListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // Each broadcast while connected calls the listener again, so repeated changes can trigger
        // repeated refreshes.
        if (networkInfo != null && networkInfo.isConnected() && remainingDayListener != null) {
            remainingDayListener.remainDayListener();
        }
    }
}
