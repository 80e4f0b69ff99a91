/*
 * Backs up, restores and clears the app's SQLite data. backup copies the main database named by
 * AppConstant.SHARED_PREFERENCE_DB and FusionPetroApi.sqlite from the app's databases directory
 * into the target directory, encrypts each copy in place with cipher, packs both into an
 * AES-encrypted petro_inventory_backup.zip and deletes the loose copies. restore and clearAllData
 * delegate to the database helper, while clearTransactionData empties the transaction tables and
 * resets their IdGenerator counters inside one transaction. A single instance is created lazily
 * and kept in a field typed as ParentDAO.
 */
package com.welmevia.android.petro.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;

import com.welmevia.android.petro.R;
import com.welmevia.android.petro.util.AppConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class DataManagementDao extends ParentDAO {

    private static ParentDAO dataManagementDaoInstance;
    private Context context;
    private String zipFileName;
    private DataManagementDao(Context context){
        super(context);
        this.context=context;
    }

    public static DataManagementDao getDataManagementDaoInstance(Context context){
        if(dataManagementDaoInstance==null){
            dataManagementDaoInstance=new DataManagementDao(context);
        }

        return (DataManagementDao)dataManagementDaoInstance;
    }

    /**
     * Returns the zip file only when external storage is mounted writable and the whole sequence
     * finishes; an IOException or a ZipException ends with null, as does unwritable storage.
     */
    public File backup(String backupDirectory)  {
        if (isExternalStorageWritable()) {
            // Backup name defaults to PetroBusinessSuite.sqlite; only the two known database names
            // are recognised, so any other active database is still copied under the default name.
            String backupDBPath = "PetroBusinessSuite.sqlite";
            if( AppConstant.SHARED_PREFERENCE_DB.equalsIgnoreCase("PetroBusinessSuite.sqlite")){
                backupDBPath="PetroBusinessSuite.sqlite";
            } else if( AppConstant.SHARED_PREFERENCE_DB.equalsIgnoreCase("SampleBusinessSuite.sqlite")){
                backupDBPath="SampleBusinessSuite.sqlite";
            }
            // The parent of getFilesDir is the app's data directory, and the databases subfolder
            // under it holds both SQLite files.
            String packageName = context.getFilesDir().getParent();

            String currentFile = packageName+"/databases/"+AppConstant.SHARED_PREFERENCE_DB;
            String currentFileApi = packageName+"/databases/FusionPetroApi.sqlite";

            File currentDB = new File(currentFile);

            File backupDB = new File(backupDirectory, backupDBPath);
            if (!currentDB.exists())

            {
                // create dir
                currentDB.mkdir();

            }

                try {
                    FileInputStream fis = new FileInputStream(currentDB);

                    FileOutputStream fos = new FileOutputStream(backupDB);

                    // One 1 KB buffer serves both copy loops; read returns -1 at end of file, so
                    // the loop condition stops there.
                    byte[] buffer = new byte[1024];

                    int length;

                    while ((length = fis.read(buffer)) > 0)

                    {

                        fos.write(buffer, 0, length);

                    }
                    fis.close();
                    fos.close();
                    // backup api database
                    File apiDatabase = new File(currentFileApi);
                    File backupApiDatabase = new File(backupDirectory, "FusionPetroApi.sqlite");


                    FileInputStream apiDB = new FileInputStream(apiDatabase);

                    FileOutputStream apiDBOS = new FileOutputStream(backupApiDatabase);

                    int apiLength;

                    while ((apiLength = apiDB.read(buffer)) > 0)

                    {

                        apiDBOS.write(buffer, 0, apiLength);

                    }

                    // Encryption is done in place: cipher reads the whole file into memory before
                    // opening the output, so the same File can be both source and destination.
                    cipher(Cipher.ENCRYPT_MODE, context.getString(R.string.title_name), backupDB, backupDB);
                    cipher(Cipher.ENCRYPT_MODE, context.getString(R.string.title_name), backupApiDatabase, backupApiDatabase);
                    //With the deflate compression method the files are compressed to the compression level defined in ZipParameters.
                    ZipFile zip = new ZipFile(backupDirectory+"/petro_inventory_backup.zip");

                    // An earlier archive is removed first so the new backup does not add entries
                    // to an old zip.
                    if(zip.getFile().exists()){
                        zip.getFile().delete();
                    }


                    ZipParameters zipParameters = new ZipParameters();

                    zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

                    zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

                    zipParameters.setEncryptFiles(true);



                    // AES-256 zip encryption sits on top of the per-file cipher, so restoring
                    // needs both the zip password and the cipher key.
                    zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);

                    zipParameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);

                    zipParameters.setPassword(context.getString(R.string.title_name)+";");
                    zip.addFile(backupDB, zipParameters);
                    zip.addFile(backupApiDatabase, zipParameters);



                    File file = zip.getFile();

                    apiDBOS.flush();

                    apiDBOS.close();

                    apiDB.close();

                    // Only the zip remains in the backup directory once both encrypted copies have
                    // been added to it.
                    backupDB.delete();
                    backupApiDatabase.delete();
                    return file;

                } catch (IOException e) {

                    e.printStackTrace();
                    return null;

                } catch (ZipException e) {

                    e.printStackTrace();

                }

        }


        return null ;
    }



    /**
     * Transforms a whole file with a single doFinal call. The key bytes are taken from password,
     * and the algorithm name from resources is used both for the key spec and for
     * Cipher.getInstance, so mode decides encrypt or decrypt. On any crypto or IO failure the
     * output file is deleted, which for an in-place call also removes the input.
     */
    private void cipher(int mode,String password, File in, File out) {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {

            SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(), context.getString(R.string.algorithm));

            Cipher c = Cipher.getInstance(context.getString(R.string.algorithm));

            c.init(mode, secretKeySpec);



            fis = new FileInputStream(in);

            // The buffer is sized to the file length, so the file must fit in memory and within
            // int range.
            byte[] inBytes = new byte[(int) in.length()];

            fis.read(inBytes);

            byte[] outBytes = c.doFinal(inBytes);

            fos = new FileOutputStream(out);

            fos.write(outBytes);

            fis.close();

            fos.close();

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException e) {

            e.printStackTrace();
            out.delete();

        } finally {
            // Streams are closed again in finally so they are released when an exception skips the
            // closes in the try.
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }

    }



    /* Checks if external storage is available for read and write */

    public boolean isExternalStorageWritable() {

        // Only MEDIA_MOUNTED counts; a read-only mount returns false here.
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {

            return true;

        }

        return false;

    }

//check storage is available to read
    public boolean isExternalStorageReadable() {

        String state = Environment.getExternalStorageState();

        // Unlike the writable check, a read-only mount is accepted.
        if (Environment.MEDIA_MOUNTED.equals(state) ||

                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

            return true;

        }

        return false;

    }

    /**
     * On API 17 and later, returns the data directory with the first "/<package name>" removed, so
     * "/data/data/app.pkg" becomes "/data/data"; older versions use the external storage root.
     */
    private String getDatabasePath() {

        final File sdCard;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)

            return context.getApplicationInfo().dataDir.replaceFirst("/"+context.getPackageName(), "");

        else

            sdCard = Environment.getExternalStorageDirectory();

        return sdCard.getAbsolutePath();

    }

    public boolean restore(String dbName) {
        // The helper reports a status string; only "success", in any letter case, maps to true.
        if(databaseHelper.restore(dbName).equalsIgnoreCase("success")){
            return true;
        }else{
            return false;
        }

    }



    /**
     *
     * truncate all record and reset id value
     */
    public boolean clearTransactionData(){
        // All eleven tables are emptied in one transaction: setTransactionSuccessful is reached
        // only when every truncate succeeds, so an SQLiteException rolls every table back. The
        // returned value is whatever flag holds afterwards.
        databaseWriteTransaction(flag);
        try {
            truncateData("SalesDetail");
            truncateData("CustomerOutstanding");
            truncateData("Delivery");
            truncateData("Refund");
            truncateData("Sales");
            truncateData("PurchaseDetail");
            truncateData("SupplierOutstanding");
            truncateData("Purchase");
            truncateData("Expense");
            truncateData("Damage");
            truncateData("Lost");
            database.setTransactionSuccessful();
        } catch (SQLiteException exception){
            exception.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return flag.isInserted();
    }


    public boolean clearAllData(){
        return databaseHelper.clearAllData();
    }


    /**
     * Clears the table and sets its IdGenerator counter to 0, so the next id for that table starts
     * again from the counter's initial value. The table name is concatenated because identifiers
     * cannot be bound, while the tableName value in the WHERE clause is bound.
     */
    private boolean truncateData(String table){
        query="delete from "+table;
        database.execSQL(query);
        query="update IdGenerator set value = 0  where tableName = ?";
        database.execSQL(query, new String[]{table});
        return true;
    }

    /**
     * Opens and then closes each helper's database in turn; afterwards the database field holds a
     * closed handle, so later work must obtain a fresh one.
     */
    public void refreshDataBase(){
        database = databaseHelper.getReadableDatabase();
        database.close();
        database = apiDatabaseHelper.getReadableDatabase();
        database.close();
    }
}
