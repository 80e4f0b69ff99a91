/*
 * Shows the SSID of each Wi-Fi scan result in a list and, on a tap, starts a print through
 * PrintUtility and closes. onCreate does all of this: it reads the last scan results, fills an
 * ArrayAdapter, shows or hides the empty-state view and attaches the click handler.
 */
package com.welmevia.android.petro.activities;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welmevia.android.petro.R;

import java.util.ArrayList;
import java.util.List;

import wificonnect.PrintUtility;

/**
 * Lists the Wi-Fi networks in reach; picking one sends the invoice PDF that SaleDetailFragment
 * wrote to the Wi-Fi printer, then closes.
 */
public class WifiListViewActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_list_view);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<String> networkNames = new ArrayList<>();
        // getScanResults gives what the system last scanned, since nothing here starts a new scan.
        // A null manager or a null result list leaves the list empty.
        List<ScanResult> scanResults = wifiManager == null ? null : wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                // Each scan result becomes one row, so a network heard through several access
                // points appears once for each of them.
                networkNames.add(scanResult.SSID);
            }
        }

        ListView wifiListView = (ListView) findViewById(R.id.wifi_list);
        wifiListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, networkNames));
        findViewById(R.id.no_device).setVisibility(networkNames.isEmpty() ? View.VISIBLE : View.GONE);
        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same call is made whichever row is tapped, and the activity closes once it
                // returns.
                new PrintUtility().getPrinterConfigAndPrint();
                finish();
            }
        });
    }
}
