/*
 * Puts four buttons over the top folder of external storage. Backup zips the databases through
 * DataManagementDao and restore reads that zip back. Export writes the active stocks to a
 * spreadsheet, and import reads that sheet and opens a preview screen in DetailActivity. Each
 * action runs only when GrantPermission.requestPermissions returns true. Results are reported with
 * FusionToast, and the backup and export toasts carry the file's path.
 */
package com.welmevia.android.petro.fragments.settingfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.activities.DetailActivity;
import com.welmevia.android.petro.database.business.StockManager;
import com.welmevia.android.petro.database.dao.DataManagementDao;
import com.welmevia.android.petro.database.model.StockItem;
import com.welmevia.android.petro.util.ExportImportUtil;
import com.welmevia.android.petro.util.GrantPermission;
import com.welmevia.android.petro.util.POSUtil;
import com.welmevia.android.petro.util.ThemeUtil;
import com.welmevia.android.petro.views.FusionToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Backup and restore of the databases (petro_inventory_backup.zip), export of the stock list to
 * stock.xls and its import through StockListPreviewFragment, all in external storage's top folder.
 */
public class DataManagementFragment extends Fragment {
    /**
     * Restore looks only for this exact name in the folder, so a backup under any other name is
     * reported as no file.
     */
    public static final String BACKUP_FILE = "petro_inventory_backup.zip";
    /**
     * Export and import share this name, so import reads the file that export writes in the same
     * folder.
     */
    public static final String STOCK_FILE = "stock.xls";
    private Context context;
    private DataManagementDao dataManagementDao;
    private GrantPermission grantPermission;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainLayoutView = inflater.inflate(R.layout.data_management, container, false);
        context = getContext();
        dataManagementDao = DataManagementDao.getDataManagementDaoInstance(context);
        // Made from this fragment on each view creation and asked again on every button press.
        grantPermission = new GrantPermission(this);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ThemeUtil.getString(context, R.attr.data_management));

        mainLayoutView.findViewById(R.id.backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grantPermission.requestPermissions()) {
                    // backup returns the written file. A null result is shown as an error toast.
                    File backup = dataManagementDao.backup(getFolder());
                    if (backup != null) {
                        // The new file's path goes to POSUtil.scanMedia before the success toast
                        // shows it.
                        POSUtil.scanMedia(backup.getPath(), context);
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, backup.getPath());
                    } else {
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                    }
                }
            }
        });
        mainLayoutView.findViewById(R.id.restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grantPermission.requestPermissions()) {
                    File backup = new File(getFolder(), BACKUP_FILE);
                    // A missing file gets its own no-file message. Otherwise restore's boolean
                    // picks the success or the error toast.
                    if (!backup.exists()) {
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.no_file));
                    } else if (dataManagementDao.restore(backup.getPath())) {
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS);
                    } else {
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR);
                    }
                }
            }
        });
        mainLayoutView.findViewById(R.id.export_stocks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grantPermission.requestPermissions()) {
                    // Only active stocks are exported. The toast's path is rebuilt from getFolder
                    // and STOCK_FILE, the same path the import button reads.
                    ExportImportUtil.exportStocks(new StockManager(context).getAllActiveStocks(), getFolder());
                    POSUtil.scanMedia(new File(getFolder(), STOCK_FILE).getPath(), context);
                    FusionToast.toast(context, FusionToast.TOAST_TYPE.SUCCESS, new File(getFolder(), STOCK_FILE).getPath());
                }
            }
        });
        mainLayoutView.findViewById(R.id.import_stocks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (grantPermission.requestPermissions()) {
                    File file = new File(getFolder(), STOCK_FILE);
                    // A missing file becomes an empty list. A missing file and a sheet that yields
                    // no stock items therefore both end in the no-file message.
                    List<StockItem> stockItemList = file.exists() ? ExportImportUtil.importStocksFromExcel(file.getPath())
                            : new ArrayList<StockItem>();
                    if (stockItemList.isEmpty()) {
                        FusionToast.toast(context, FusionToast.TOAST_TYPE.ERROR, ThemeUtil.getString(context, R.attr.no_file));
                    } else {
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra(DetailActivity.TYPE_KEY, DetailActivity.DETAILS_TYPE.STOCK_LIST_PREVIEW);
                        // The copy is an ArrayList, so the Serializable overload of putExtra is
                        // used. Each StockItem in it must be serializable for the intent to carry
                        // it.
                        intent.putExtra(StockListPreviewFragment.KEY, new ArrayList<>(stockItemList));
                        startActivity(intent);
                    }
                }
            }
        });
        return mainLayoutView;
    }

    /**
     * The root of primary external storage. Every file on this screen is read from or written to
     * it.
     */
    private String getFolder() {
        return Environment.getExternalStorageDirectory().getPath();
    }
}
