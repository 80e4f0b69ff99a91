/*
 * Lets the user browse directories from the external storage root and confirm one. names() builds
 * the rows for the current folder: a parent marker and the sorted sub-directories. onCreateDialog
 * shows those rows in a ListView inside an AlertDialog. Each row tap moves currentFolder, refills
 * the same adapter and retitles the dialog. currentFolder is the state shared by the listing, the
 * click handler and the OK button. OK reports currentFolder to mCallback when one was set through
 * setmCallback, and does nothing otherwise.
 */
package com.welmevia.android.petro.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a folder, starting at the external storage: the title shows the current folder, the
 * list its parent ("..") and sub-folders to move to; OK hands the current folder to the callback.
 */
public class FolderChooserDialog extends DialogFragment {
    private static final String TAG = "[FOLDER_CHOOSER]";
    private FolderSelectionCallback mCallback;
    /**
     * Starting folder; afterwards only row taps change it.
     */
    private File currentFolder = Environment.getExternalStorageDirectory();

    public interface FolderSelectionCallback {
        void onFolderSelection(File folder);
    }

    public void setmCallback(FolderSelectionCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }

    /** The parent ("..", unless at the root) and the sub-folders of the current folder. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // getParentFile is null only at a filesystem root, so the ".." row is left out there and
        // every row below it names a sub-folder.
        if (currentFolder.getParentFile() != null) {
            names.add("..");
        }
        // listFiles returns null when the folder can't be listed; in that case the result holds at
        // most the ".." row.
        File[] folders = currentFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (folders != null) {
            // File compares by path, and all entries share one parent, so this orders the rows by
            // folder name.
            Arrays.sort(folders);
            for (File folder : folders) {
                names.add(folder.getName());
            }
        }
        return names;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, names());
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(currentFolder.getAbsolutePath())
                .setView(listView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onFolderSelection(currentFolder);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = adapter.getItem(position);
                // ".." climbs one level; any other name is resolved as a child of the current
                // folder, e.g. tapping "b" while in /a moves to /a/b.
                currentFolder = "..".equals(name) ? currentFolder.getParentFile() : new File(currentFolder, name);
                // The adapter is cleared and refilled in place, so the ListView shows the new
                // folder without being given a new adapter.
                adapter.clear();
                adapter.addAll(names());
                dialog.setTitle(currentFolder.getAbsolutePath());
            }
        });
        return dialog;
    }
}
