package com.welmevia.android.petro.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The built-in receipt printer of the POS terminal, reached through its service. The service is
 * bound once with connectPrinterService; until then nothing is printed.
 */
public class AidlUtil {
    private static final String TAG = "AidlUtil";
    private static final String SERVICE_PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
    private static final AidlUtil instance = new AidlUtil();

    private IWoyouService woyouService;

    private final ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }
    };

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return instance;
    }

    public void connectPrinterService(Context context) {
        Intent intent = new Intent();
        intent.setPackage(SERVICE_PACKAGE);
        intent.setAction(SERVICE_ACTION);
        context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    public void initPrinter() {
        if (woyouService == null) {
            Log.w(TAG, "printer service not connected");
            return;
        }
        try {
            woyouService.printerInit();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Prints the bitmap and feeds the paper past the tear bar. */
    public void printBitmap(Bitmap bitmap) {
        if (woyouService == null) {
            Log.w(TAG, "printer service not connected");
            return;
        }
        try {
            woyouService.printBitmap(bitmap);
            woyouService.lineWrap(3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
