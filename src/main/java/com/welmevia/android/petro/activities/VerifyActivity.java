/*
 * Runs its checks in showReason on every resume, so returning from the date settings or from the
 * background re-evaluates them. The first failing check is shown; when all pass, the passcode
 * screen opens and this one finishes. The button either opens the system date settings, while the
 * time zone is not automatic, or asks the server for the registration's licence. storeLicence
 * saves an accepted licence, after which showReason runs again against it.
 */
package com.welmevia.android.petro.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.ApiManager;
import com.welmevia.android.petro.database.dao.ApiDAO;
import com.welmevia.android.petro.information.LicenceInfo;
import com.welmevia.android.petro.information.Subscription;
import com.welmevia.android.petro.network.ApiRetrofit;
import com.welmevia.android.petro.network.NetworkClient;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The licence gate that ParentActivity (and the splash, while no licence is stored) opens. It
 * tells what stops the app: a time zone that is not automatic, a date that was turned back, an
 * expired activated licence, or no licence. Only the server's licence for this registration lifts
 * the last three: it is stored (LicenseInfo and the licence preferences) and the log-in follows.
 * A refusal leaves the user here.
 */
public class VerifyActivity extends AppCompatActivity {
    private TextView messageTextView;
    private Button verifyButton;
    private ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_verify);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        messageTextView = (TextView) findViewById(R.id.verify_message);
        verifyButton = (Button) findViewById(R.id.verify_button);
        apiManager = new ApiManager(this);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time zone is fixed in system settings, so the button sends the user there
                // instead of asking the server.
                if (!POSUtil.isAutomaticTimeZone(VerifyActivity.this)) {
                    startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                } else {
                    askServer();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also fills the message on first display, since onResume follows onCreate.
        showReason();
    }

    /**
     * The first check that fails, as ParentActivity orders them; with none failing, the log-in.
     */
    private void showReason() {
        int reason;
        if (!POSUtil.isAutomaticTimeZone(this)) {
            reason = R.attr.automatic_time_zone_required;
        } else if (POSUtil.isUnExpectedChangeBoolean(this)) {
            reason = R.attr.date_changed_unexpectedly;
        } else if (POSUtil.checkIsExpire(this) && POSUtil.isActivatedBoolean(this)) {
            reason = R.attr.licence_expired;
        } else if (apiManager.getLicense().getEndDate() == null) {
            reason = R.attr.licence_not_registered;
        } else {
            startActivity(new Intent(this, PasscodeActivity.class));
            finish();
            return;
        }
        messageTextView.setText(ThemeUtil.getString(this, reason));
    }

    private void askServer() {
        // Disabled until an answer or a failure arrives, so a second tap cannot send a parallel
        // request.
        verifyButton.setEnabled(false);
        ApiRetrofit retrofit = NetworkClient.createService(ApiRetrofit.class, "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
        retrofit.checkLicenseType(apiManager.getRegistration().getUserId()).enqueue(new Callback<Subscription>() {
            @Override
            public void onResponse(Call<Subscription> call, Response<Subscription> response) {
                verifyButton.setEnabled(true);
                // Null stands for any answer other than a 200 with a body.
                LicenceInfo licence = response.code() == 200 && response.body() != null ? response.body().getLicenseInfo() : null;
                // Refused when either date is missing or the end date is not after now; the
                // message carries the HTTP code, even when that code was 200.
                if (licence == null || licence.getStartDate() == null || licence.getEndDate() == null
                        || !licence.getEndDate().after(new Date())) {
                    messageTextView.setText(ThemeUtil.getString(VerifyActivity.this, R.attr.licence_refused) + " (" + response.code() + ")");
                    return;
                }
                storeLicence(licence);
                // Re-runs the checks against the stored licence; if they now pass, the log-in
                // opens.
                showReason();
            }

            @Override
            public void onFailure(Call<Subscription> call, Throwable t) {
                verifyButton.setEnabled(true);
                messageTextView.setText(ThemeUtil.getString(VerifyActivity.this, R.attr.connection_lost));
            }
        });
    }

    private void storeLicence(LicenceInfo licence) {
        ApiDAO.getApiDAOInstance(this).updateLicense(licence.getDuration(), licence.getStartDate(), licence.getEndDate());
        apiManager.updateLicenseType(licence.getLicenceType());
        SharedPreferences.Editor editor = POSUtil.getLicencePreferences(this).edit();
        editor.putBoolean(AppConstant.ISREGISTERED, true);
        editor.putBoolean(AppConstant.ISACTIVATED, true);
        // Dates go to the preferences as epoch milliseconds.
        editor.putLong(AppConstant.REGDATE, licence.getStartDate().getTime());
        editor.putLong(AppConstant.ENDDATE, licence.getEndDate().getTime());
        // Clears the turned-back-date flag, so showReason no longer stops on it.
        editor.putBoolean(AppConstant.ISUNEXPECTEDCHANGE, false);
        editor.apply();
    }
}
