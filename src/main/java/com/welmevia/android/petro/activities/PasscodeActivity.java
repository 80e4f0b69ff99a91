/*
 * Runs the log-in on the shared passcode screen. onCreate loads every user and preselects one, and
 * selectUser resets the entry state for whoever is chosen; the change-user dialog calls selectUser
 * again. Each completed entry reaches onEndOfPassCode, which either validates a set passcode or
 * walks the two-entry setup held in newPasscode. Both paths end in logIn, which needs the device
 * to be registered before it records the event, remembers the user and hands over to MainActivity.
 */
package com.welmevia.android.petro.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.passcode.PasscodeView;
import com.example.passcode.interfaces.ChangeUserClickListener;
import com.example.passcode.interfaces.PasscodeListener;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.business.UserManager;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.AccessLog;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.fragments.salefragments.SaleHistoryListFragment;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.DateUtility;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The log-in: a user of the API database (the last one to log in, or one picked with "change
 * user") enters the passcode. A user without a passcode sets one first, entered twice. A log-in
 * writes the access-log "in" event of this device, which MainActivity reads, and opens MainActivity
 * with its drawer (navi) on the sale history.
 */
public class PasscodeActivity extends AppCompatActivity implements PasscodeListener, ChangeUserClickListener {
    private PasscodeView passcodeView;
    private TextView titleTextView;
    private TextView hintTextView;
    private List<User> userList;
    private User user;
    private ApiDAO apiDAO;
    private SharedPreferences lastLoginInfo;
    /**
     * While a new passcode is being set: its first entry, waiting for the second.
     */
    private String newPasscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_passcode);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        titleTextView = (TextView) findViewById(R.id.passcode_title);
        hintTextView = (TextView) findViewById(R.id.passcode_hint);
        passcodeView = (PasscodeView) findViewById(R.id.passcode_view);
        passcodeView.setPasscodeListener(this);
        passcodeView.setChangeUserClickListener(this);
        passcodeView.setChangeUserText(ThemeUtil.getString(this, R.attr.change_user));

        apiDAO = ApiDAO.getApiDAOInstance(this);
        // Private preferences that carry the last logged-in user id between launches; logIn writes
        // it.
        lastLoginInfo = getSharedPreferences(AppConstant.PREF_LAST_LOGIN_INFO, MODE_PRIVATE);
        userList = new UserManager(this).getAllUserRoles();
        // -1 when no log-in has been stored yet.
        long lastUserId = lastLoginInfo.getLong(AppConstant.KEY_USER_ID, -1);
        // Falls back to the first user when the stored id matches none, and to null on an empty
        // list; the loop keeps the last match.
        User lastUser = userList.isEmpty() ? null : userList.get(0);
        for (User u : userList) {
            if (u.getId() == lastUserId) {
                lastUser = u;
            }
        }
        selectUser(lastUser);
    }

    private void selectUser(User selected) {
        // Any half-entered new passcode belongs to the previous user, so it and the dots are
        // cleared.
        user = selected;
        newPasscode = null;
        passcodeView.reset();
        // With no users there is nobody to log in; the hint points to change user, and
        // onEndOfPassCode ignores entries.
        if (user == null) {
            titleTextView.setText("");
            hintTextView.setText(ThemeUtil.getString(this, R.attr.change_user));
            return;
        }
        titleTextView.setText(user.getUserName());
        // The hint follows whether the chosen user already has a passcode, matching the branch
        // onEndOfPassCode will take.
        hintTextView.setText(ThemeUtil.getString(this, apiDAO.isPasscodeSet(user.getId())
                ? R.attr.enter_passcode : R.attr.set_passcode));
    }

    @Override
    public void onClick() {
        List<String> names = new ArrayList<>();
        for (User u : userList) {
            // Labels are built in userList order, so the dialog position indexes userList
            // directly.
            names.add(u.getUserName() + " (" + u.getRole() + ")");
        }
        new MaterialDialog.Builder(this)
                .title(ThemeUtil.getString(this, R.attr.change_user))
                .items(names)
                .itemsCallback((dialog, itemView, position, text) -> selectUser(userList.get(position)))
                .show();
    }

    @Override
    public void onStartOfPassCode() {
    }

    @Override
    public void onEndOfPassCode(String passCode) {
        passcodeView.reset();
        if (user == null) {
            return;
        }
        // Checked on every entry, so once the setup branch saves a passcode, later entries go to
        // validation.
        if (apiDAO.isPasscodeSet(user.getId())) {
            if (apiDAO.validatePasscode(user.getId(), passCode)) {
                logIn();
            } else {
                FusionToast.toast(this, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(this, R.attr.wrong_passcode));
            }
        } else if (newPasscode == null) {
            // First setup entry: it is stored and the hint asks for confirmation, with nothing
            // saved yet.
            newPasscode = passCode;
            hintTextView.setText(ThemeUtil.getString(this, R.attr.confirm_new_passcode));
        } else if (newPasscode.equals(passCode)) {
            // Saved before logIn, so the passcode stays set even if logIn refuses for lack of a
            // device.
            apiDAO.changePasscode(user.getId(), passCode);
            logIn();
        } else {
            // A mismatch, say 1234 then 1235, discards both entries and restarts setup.
            newPasscode = null;
            hintTextView.setText(ThemeUtil.getString(this, R.attr.set_passcode));
            FusionToast.toast(this, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(this, R.attr.password_and_confirm_password_are_not_match));
        }
    }

    /**
     * Refused while this device is not among the authorised devices (MainActivity adds it once
     * the permissions are granted).
     */
    private void logIn() {
        Long deviceId = new AuthorizationManager(this).getDeviceId(POSUtil.getSerial());
        // A null id means this device is not registered; nothing is written and the screen stays.
        if (deviceId == null) {
            FusionToast.toast(this, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(this, R.attr.no_device));
            return;
        }
        AccessLog accessLog = new AccessLog();
        accessLog.setUserId(user.getId());
        accessLog.setDeviceId(deviceId);
        accessLog.setEvent(AppConstant.EVENT_IN);
        accessLog.setDatetime(DateUtility.getCurrentDateTime());
        new AccessLogManager(this).insertAccessLog(accessLog);
        // Remembered so the next onCreate preselects this user.
        lastLoginInfo.edit().putLong(AppConstant.KEY_USER_ID, user.getId()).apply();

        // Set before the activity starts, so MainActivity opens on the sale history.
        MainActivity.setCurrentFragment(new SaleHistoryListFragment());
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("navi", true);
        startActivity(intent);
        // Finishing removes the log-in screen from the back stack.
        finish();
    }
}
