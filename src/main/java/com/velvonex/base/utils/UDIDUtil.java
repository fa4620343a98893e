/*
 * Reads or creates a random UUID kept as the first line of a dot-named file, with one copy on
 * shared external storage and one in the app's private files folder. The public methods only pick
 * the location and readOrCreate does the work, so the two copies are independent and can hold
 * different ids.
 */
package com.velvonex.base.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device id made once and kept in a file, so later calls and later installs read the same id.
 */
public class UDIDUtil {

    private static final String UD_FILE = ".velvonex_udid";

    public static String getExternalStorageUd() {
        return readOrCreate(new File(Environment.getExternalStorageDirectory(), UD_FILE));
    }

    public static String getInternalStorageUd() {
        Context context = AppManager.getInstance().getContext();
        return readOrCreate(new File(context.getFilesDir(), UD_FILE));
    }

    private static String readOrCreate(File file) {
        try {
            if (file.exists()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                    String ud = reader.readLine();
                    // A missing file or a blank first line both lead to a new id that overwrites
                    // the file; spaces around a stored id are trimmed off.
                    if (ud != null && !ud.trim().isEmpty()) {
                        return ud.trim();
                    }
                }
            }
            String ud = UUID.randomUUID().toString();
            File parent = file.getParentFile();
            if (parent != null) {
                // If the folder cannot be made, opening the stream below throws and the catch
                // returns an empty id.
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(ud.getBytes(StandardCharsets.UTF_8));
            }
            return ud;
        } catch (IOException e) {
            Log.e("UDIDUtil " + e.getMessage());
            return "";
        }
    }
}
