/*
 * A base activity that checks, every time a subclass finishes resuming, whether it may stay open.
 * It sends the user to VerifyActivity and finishes the current screen when POSUtil reports
 * automatic time zone off, an unexpected change, or an expired and activated state. The checks run
 * in that order and the first hit returns. If none matches, it schedules the persisted network
 * job.
 */
package com.welmevia.android.petro.activities;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;

import com.welmevia.android.petro.network.NetworkSchedulerService;
import com.welmevia.android.petro.util.POSUtil;

public class ParentActivity extends AppCompatActivity {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onPostResume() {
        super.onPostResume();


        // Each redirect calls finish and returns, so scheduleJob is reached only if every check
        // passes.
        if (!POSUtil.isAutomaticTimeZone(this)) {
            Intent intent = new Intent(this, VerifyActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        if(POSUtil.isUnExpectedChangeBoolean(this)){
            Intent intent = new Intent(this, VerifyActivity.class);
            startActivity(intent);
            finish();
            return;

        }

        // Expiry alone does not redirect. The user is sent to VerifyActivity only when the expired
        // check and the activated flag are both true.
        if (POSUtil.checkIsExpire(this)) {
            if(POSUtil.isActivatedBoolean(this)) {
                Intent intent = new Intent(this, VerifyActivity.class);
                startActivity(intent);
                finish();
                return;
            }


        }
        // the job that re-checks the licence when a connection comes up
        scheduleJob();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJob() {
        // Job id 0 is fixed, so each resume reschedules the same job and replaces any pending one.
        // It waits at least one second for charging and a network, and the two-second override
        // deadline lets it run then even if they are not met. setPersisted requires the
        // RECEIVE_BOOT_COMPLETED permission.
        JobInfo myJobInfo = new JobInfo.Builder(0, new ComponentName(this, NetworkSchedulerService.class))
                .setRequiresCharging(true)
                .setMinimumLatency(1000)
                .setOverrideDeadline(2000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(myJobInfo);
    }


}
