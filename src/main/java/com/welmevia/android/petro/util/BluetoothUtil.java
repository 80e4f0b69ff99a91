/*
 * Keeps one shared Bluetooth printer connection: a singleton holds the adapter, the chosen device,
 * its socket and its output stream. createConnection either asks the fragment to enable Bluetooth,
 * whose result must be passed back through onActivityResultBluetooth, or goes straight to a dialog
 * of paired devices. Picking a device runs ConnectTask, which connects off the main thread and
 * reports onPrepare, then onSuccess or onFailure, to the current JobListener. After the first
 * success, a receiver for ACL disconnects closes the socket and reports onDisconnected when the
 * connected device drops.
 */
package com.welmevia.android.petro.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.welmevia.android.petro.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The link to a Bluetooth receipt printer (serial port profile): turns Bluetooth on, lets the
 * user pick one of the paired devices, connects, and hands out the output stream that the
 * screens write the printer's bytes to. One link for the whole app; the screen that asks last
 * gets the events.
 */
public class BluetoothUtil {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResultBluetooth.
     */
    public static final int REQUEST_ENABLE_BT = 2001;
    /**
     * Service record UUID for the RFCOMM socket opened in ConnectTask.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothUtil instance;

    /**
     * Replaced on every getInstance call; its context shows the dialogs and registers the
     * receiver.
     */
    private Fragment fragment;
    private JobListener jobListener;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    /**
     * Keeps the disconnect receiver from being registered more than once across connections.
     */
    private boolean receiverRegistered;
    /**
     * Disconnect broadcasts are ignored while this is true, for example one caused by close() of
     * the previous socket at the start of doInBackground.
     */
    private boolean connecting;

    public interface JobListener {
        void onPrepare();

        void onSuccess();

        void onFailure();

        void onDisconnected();
    }

    private BluetoothUtil() {
        // Null on a device without Bluetooth; createConnection checks for this.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static BluetoothUtil getInstance(Fragment fragment) {
        if (instance == null) {
            instance = new BluetoothUtil();
        }
        // Rebinds even an existing instance, so the last caller's fragment gets the dialogs and
        // activity results.
        instance.fragment = fragment;
        return instance;
    }

    public void setBluetoothConnectionListener(JobListener jobListener) {
        this.jobListener = jobListener;
    }

    public boolean isConnected() {
        // All three must hold; close() nulls the socket and the stream together.
        return socket != null && socket.isConnected() && outputStream != null;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Asks to turn Bluetooth on when it is off (the answer comes back through
     * onActivityResultBluetooth), else shows the paired devices to connect to.
     */
    public void createConnection(boolean isTabletLand) {
        if (bluetoothAdapter == null) {
            failure();
            return;
        }
        // Returns with no callback; the flow continues only when the caller forwards its
        // onActivityResult here.
        if (!bluetoothAdapter.isEnabled()) {
            fragment.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return;
        }
        chooseDevice();
    }

    public void onActivityResultBluetooth(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the caller can forward every result here.
        if (requestCode != REQUEST_ENABLE_BT) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            chooseDevice();
        } else {
            // Declining or cancelling the enable request is reported as a failure.
            failure();
        }
    }

    private void chooseDevice() {
        // Copied into a list so a dialog item's index maps to a device.
        final List<BluetoothDevice> devices = new ArrayList<>(bluetoothAdapter.getBondedDevices());
        // With no paired devices, it reports failure instead of showing an empty dialog.
        if (devices.isEmpty()) {
            failure();
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            // Each item shows the device name on one line and its address on the next.
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(fragment.getContext())
                .setTitle(ThemeUtil.getString(fragment.getContext(), R.attr.select_printer))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ConnectTask().execute(devices.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void failure() {
        // Without a listener, failures pass silently.
        if (jobListener != null) {
            jobListener.onFailure();
        }
    }

    /**
     * Always leaves the socket and stream null, even when close throws, so isConnected turns
     * false.
     */
    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        outputStream = null;
    }

    private final BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice lost = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only the stored device's disconnect counts, matched by address, and only outside a
            // connect attempt.
            if (!connecting && device != null && lost != null && device.getAddress().equals(lost.getAddress())) {
                close();
                if (jobListener != null) {
                    jobListener.onDisconnected();
                }
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private class ConnectTask extends AsyncTask<BluetoothDevice, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            connecting = true;
            if (jobListener != null) {
                jobListener.onPrepare();
            }
        }

        @Override
        protected Boolean doInBackground(BluetoothDevice... params) {
            // Drops any previous link before opening a new one.
            close();
            device = params[0];
            try {
                // Discovery is cancelled first because it slows down a connection.
                bluetoothAdapter.cancelDiscovery();
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until the socket connects or fails, which is why this runs in the
                // background.
                socket.connect();
                outputStream = socket.getOutputStream();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // On failure, the half-made socket is closed, while device stays set to the chosen
                // one.
                close();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            // Cleared before the callbacks so that disconnects are tracked again.
            connecting = false;
            if (!connected) {
                failure();
                return;
            }
            // Registered on the application context, so it outlives the fragment.
            if (!receiverRegistered && fragment.getContext() != null) {
                fragment.getContext().getApplicationContext().registerReceiver(disconnectReceiver,
                        new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
                receiverRegistered = true;
            }
            if (jobListener != null) {
                jobListener.onSuccess();
            }
        }
    }
}
