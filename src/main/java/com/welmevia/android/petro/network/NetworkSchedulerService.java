package com.welmevia.android.petro.network;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.welmevia.android.petro.InternetReceiver;
import com.welmevia.android.petro.util.AppConstant;
import com.welmevia.android.petro.util.POSUtil;

/**
 * The job that ParentActivity.scheduleJob schedules: while it runs, connectivity changes are
 * received, and each new connection re-checks the licence's expiry, which records a date that was
 * turned back.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkSchedulerService extends JobService implements InternetReceiver.RemainingDayListener {
    private InternetReceiver internetReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        internetReceiver = new InternetReceiver(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        registerReceiver(internetReceiver, new IntentFilter(AppConstant.CONNECTIVITY_ACTION));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver(internetReceiver);
        return true;
    }

    @Override
    public void remainDayListener() {
        POSUtil.checkIsExpire(this);
    }
}
