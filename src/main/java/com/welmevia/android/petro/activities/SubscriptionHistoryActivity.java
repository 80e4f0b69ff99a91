/*
 * Shows licence rows under a toolbar with an up button. onCreate adds a row for the locally stored
 * licence when it has an end date and shows the remaining days. It then asks the server for this
 * registration's subscription list asynchronously. Each answered subscription with licence info is
 * appended as another row; a refusal or a network failure is written to the message line instead.
 */
package com.welmevia.android.petro.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.database.business.ApiManager;
import com.welmevia.android.petro.information.LicenceInfo;
import com.welmevia.android.petro.information.Subscription;
import com.welmevia.android.petro.information.wrapper.SubscriptionsRequest;
import com.welmevia.android.petro.network.ApiRetrofit;
import com.welmevia.android.petro.network.NetworkClient;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The licence: the one stored on this device with its remaining days, then the registration's
 * subscriptions as the server lists them.
 */
public class SubscriptionHistoryActivity extends AppCompatActivity {
    /**
     * Locale.US keeps the digits and separators fixed regardless of the device locale; the format
     * is year/month/day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    private LinearLayout listLayout;
    private TextView messageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(POSUtil.getDefaultThemeNoActionBar(this));
        setContentView(R.layout.activity_subscription_history);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ThemeUtil.getString(this, R.attr.lincense));
        listLayout = (LinearLayout) findViewById(R.id.subscription_list);
        messageTextView = (TextView) findViewById(R.id.subscription_message);

        ApiManager apiManager = new ApiManager(this);
        LicenceInfo licence = apiManager.getLicense();
        // No stored end date means no local licence, so no row is added for it.
        if (licence.getEndDate() != null) {
            addRow(apiManager.findLicenseType(), licence);
        }
        // The days text is set whether or not a licence row was added.
        messageTextView.setText(POSUtil.getRemainDay(this) + " days remaining");

        SubscriptionsRequest request = new SubscriptionsRequest();
        // The server lists subscriptions by the registration's user id.
        request.setUserId(apiManager.getRegistration().getUserId());
        ApiRetrofit retrofit = NetworkClient.createService(ApiRetrofit.class, "YOUR_API_USERNAME", "YOUR_API_PASSWORD");
        // enqueue runs the call off the main thread; on Android, Retrofit delivers these callbacks
        // on the main thread, so they can touch the views.
        retrofit.getSubscriptionHistory(request).enqueue(new Callback<List<Subscription>>() {
            @Override
            public void onResponse(Call<List<Subscription>> call, Response<List<Subscription>> response) {
                // A non-200 code or an empty body shows the refusal text with the code, such as
                // "(404)", and adds no rows.
                if (response.code() != 200 || response.body() == null) {
                    messageTextView.setText(ThemeUtil.getString(SubscriptionHistoryActivity.this, R.attr.licence_refused) + " (" + response.code() + ")");
                    return;
                }
                // Server rows follow the local one, in the order of the list.
                for (Subscription subscription : response.body()) {
                    // Subscriptions without licence info are skipped.
                    if (subscription.getLicenseInfo() != null) {
                        addRow(subscription.getLicenseInfo().getLicenceType(), subscription.getLicenseInfo());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Subscription>> call, Throwable t) {
                messageTextView.setText(ThemeUtil.getString(SubscriptionHistoryActivity.this, R.attr.connection_lost));
            }
        });
    }

    private void addRow(String licenceType, LicenceInfo licence) {
        TextView row = new TextView(this);
        // Padding is in pixels, not dp.
        row.setPadding(0, 16, 0, 16);
        // Row text is the type, three spaces, then the start and end dates joined by " - "; any
        // null part prints as empty, so a row with no type and no dates reads only "    - ".
        row.setText((licenceType == null ? "" : licenceType) + "   "
                + (licence.getStartDate() == null ? "" : dateFormat.format(licence.getStartDate())) + " - "
                + (licence.getEndDate() == null ? "" : dateFormat.format(licence.getEndDate())));
        listLayout.addView(row);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
