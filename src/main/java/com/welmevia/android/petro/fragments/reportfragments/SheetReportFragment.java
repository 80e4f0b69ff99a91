package com.welmevia.android.petro.fragments.reportfragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.views.FolderChooserDialog;
import com.welmevia.android.petro.views.Spinner;

import java.io.File;

/**
 * The menu of the sale by pump, sale history and fuel level reports. Export writes the report's
 * sheet to a chosen folder. E-mail, in the default mail mode, writes it to the storage root and
 * hands it to a mail app; else it opens SendEmailFragment on the report.
 */
public abstract class SheetReportFragment extends Fragment {
    protected Context context;

    /**
     * Writes the report's sheet into the folder.
     */
    protected abstract void exportSheet(String folder);

    /**
     * The name the exporter gives the sheet's file.
     */
    protected abstract String sheetName();

    /**
     * SendEmailFragment's extras: the report's EmailFormat as "emailData" and its "reportType".
     */
    protected abstract Bundle emailExtras();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_print_export, menu);
        menu.findItem(R.id.action_print).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_export) {
            FolderChooserDialog folderChooserDialog = new FolderChooserDialog();
            folderChooserDialog.setmCallback(file -> new ExportTask(false).execute(file.getAbsolutePath()));
            if (new GrantPermission(this).requestPermissions()) {
                folderChooserDialog.show(getActivity());
            }
        } else if (item.getItemId() == R.id.action_send_email && !POSUtil.isMainIntentActivity(context)) {
            // The default mail mode hands the sheet, written to the storage root, to a mail app.
            if (new GrantPermission(this).requestPermissions()) {
                new ExportTask(true).execute(Environment.getExternalStorageDirectory().getPath());
            }
        } else if (item.getItemId() == R.id.action_send_email) {
            Bundle bundle = emailExtras();
            SendEmailFragment emailFragment = new SendEmailFragment();
            emailFragment.setArguments(bundle);
            bundle.putSerializable("frag", emailFragment);
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        return true;
    }

    class ExportTask extends AsyncTask<String, Void, Void> {
        Spinner spinner = new Spinner(context);
        boolean share;
        String path;

        ExportTask(boolean share) {
            this.share = share;
        }

        @Override
        protected void onPreExecute() {
            spinner.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            exportSheet(params[0]);
            POSUtil.scanMedia(params[0], context);
            path = params[0];
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            spinner.dismiss();
            if (share) {
                Uri uri = FileProvider.getUriForFile(context, "com.welmevia.android.petro.provider", new File(path, sheetName()));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/vnd.ms-excel");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Sending email..."));
            }
        }
    }
}
