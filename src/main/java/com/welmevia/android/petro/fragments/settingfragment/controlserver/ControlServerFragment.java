/*
 * Shows every device returned by ApiDAO.getAllDevices with its name, serial number and permission,
 * and flips a device's permission on tap. Each tap writes the change through
 * updateDevicePermission and then reloads the whole list from the DAO, so the rows show the stored
 * values. An empty-state view replaces the list when there are no devices.
 */
package com.welmevia.android.petro.fragments.settingfragment.controlserver;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.Device;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This device as the server that other devices connect to: the devices in authorized_devices
 * (all but this one, id 1) with their permission. A tap switches one between Allowed and Blocked.
 */
public class ControlServerFragment extends Fragment {
    private Context context;
    private ApiDAO apiDAO;
    private ListView deviceListView;
    private View noDeviceView;
    /**
     * Devices in row order, so a tapped position indexes straight into this list.
     */
    private List<Device> deviceList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.control_server, container, false);
        context = getContext();
        apiDAO = ApiDAO.getApiDAOInstance(context);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.str_control_server));

        deviceListView = (ListView) mainLayoutView.findViewById(R.id.device_list_view);
        noDeviceView = mainLayoutView.findViewById(R.id.no_device);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Device device = deviceList.get(position);
                // Any value other than PERMISSION_ALLOWED, including null, becomes ALLOWED;
                // ALLOWED becomes BLOCKED.
                device.setPermission(AppConstant.PERMISSION_ALLOWED.equals(device.getPermission())
                        ? AppConstant.PERMISSION_BLOCKED : AppConstant.PERMISSION_ALLOWED);
                apiDAO.updateDevicePermission(device);
                refreshDeviceList();
            }
        });
        // Loaded once when the view is created; unlike the user screen, there is no reload in
        // onResume.
        refreshDeviceList();
        return mainLayoutView;
    }

    private void refreshDeviceList() {
        deviceList = apiDAO.getAllDevices();
        List<String> rows = new ArrayList<>();
        for (Device device : deviceList) {
            // A row reads as the name, the serial number in brackets, a colon, then the raw
            // permission value.
            rows.add(device.getDeviceName() + " (" + device.getSerialNo() + "): " + device.getPermission());
        }
        // noDeviceView is visible only for an empty list; the empty adapter is still set below.
        noDeviceView.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
        deviceListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }
}
