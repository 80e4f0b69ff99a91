/*
 * Turns a Uri into a File and names a file's MIME type. getFile uses a file-scheme uri's path
 * directly and copies anything else through the content resolver into the cache folder, under the
 * uri's last path segment. getMimeType looks the extension up in Android's MimeTypeMap.
 */
package com.welmevia.android.petro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files behind content and file uris.
 */
public class FileUtils {

    /**
     * The file of a file uri; the content of any other uri copied to the cache folder. Null for
     * no uri or an unreadable one.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Only the final name of the last segment is used, so "a/b.jpg" becomes "b.jpg"; with no
        // segment the name is "file". Copies with the same name replace each other.
        File file = new File(context.getCacheDir(), uri.getLastPathSegment() == null ? "file"
                : new File(uri.getLastPathSegment()).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; by then the output file has already been created,
            // empty.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        // Lower-cased text after the last dot, so "Photo.JPG" gives "jpg"; a name with no dot
        // gives an empty extension.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // Unknown extensions fall back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }
}
