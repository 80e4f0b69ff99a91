/*
 * Drives a three-stage change on the shared passcode screen. oldChecked records that the old
 * passcode was verified, or that none exists. newPasscode holds the first entry of the new
 * passcode until the confirmation arrives. Each completed entry from PasscodeView lands in
 * onEndOfPassCode, which advances or rolls back a stage and updates the hint; a matching
 * confirmation saves and finishes.
 */
package com.welmevia.android.petro.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.passcode.PasscodeView;
import com.example.passcode.interfaces.PasscodeListener;
import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.AccessLogManager;
import com.welmevia.android.petro.database.business.AuthorizationManager;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.database.model.User;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

/**
 * The logged-in user changes the passcode: the old one (when one is set), then the new one twice.
 */
public class ChangePassCodeActivity extends AppCompatActivity implements PasscodeListener {
    private PasscodeView passcodeView;
    private TextView hintTextView;
    private ApiDAO apiDAO;
    private User user;
    private boolean oldChecked;
    private String newPasscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_passcode);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hintTextView = (TextView) findViewById(R.id.passcode_hint);
        passcodeView = (PasscodeView) findViewById(R.id.passcode_view);
        passcodeView.setPasscodeListener(this);
        // Null hides the change-user button; the passcode changes only for the current user.
        passcodeView.setChangeUserText(null);
        apiDAO = ApiDAO.getApiDAOInstance(this);

        Long deviceId = new AuthorizationManager(this).getDeviceId(POSUtil.getSerial());
        user = new AccessLogManager(this).getCurrentlyLoggedInUser(deviceId);
        // Without a logged-in user the screen closes; the return keeps the rest of onCreate from
        // using a null user.
        if (user == null) {
            POSUtil.noUserIsLoggedIn(this);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.passcode_title)).setText(user.getUserName());
        // A user with no passcode yet skips the old-passcode stage.
        oldChecked = !apiDAO.isPasscodeSet(user.getId());
        hintTextView.setText(ThemeUtil.getString(this, oldChecked ? R.attr.enter_new_passcode : R.attr.enter_old_passcode));
    }

    @Override
    public void onStartOfPassCode() {
    }

    @Override
    public void onEndOfPassCode(String passCode) {
        // Cleared first so that each branch leaves the dots empty for the next entry.
        passcodeView.reset();
        if (!oldChecked) {
            if (apiDAO.validatePasscode(user.getId(), passCode)) {
                oldChecked = true;
                hintTextView.setText(ThemeUtil.getString(this, R.attr.enter_new_passcode));
            } else {
                FusionToast.toast(this, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(this, R.attr.wrong_passcode));
            }
        } else if (newPasscode == null) {
            newPasscode = passCode;
            hintTextView.setText(ThemeUtil.getString(this, R.attr.confirm_new_passcode));
        } else if (newPasscode.equals(passCode)) {
            apiDAO.changePasscode(user.getId(), passCode);
            FusionToast.toast(this, FusionToast.TOAST_TYPE.SUCCESS, ThemeUtil.getString(this, R.attr.save_successfully));
            finish();
        } else {
            // Only the new-passcode stage restarts; the old passcode stays verified.
            newPasscode = null;
            hintTextView.setText(ThemeUtil.getString(this, R.attr.enter_new_passcode));
            FusionToast.toast(this, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(this, R.attr.password_and_confirm_password_are_not_match));
        }
    }
}
