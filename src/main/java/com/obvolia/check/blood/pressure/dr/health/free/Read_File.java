/*
 * Reads a whole asset file into one string by copying its stream in 1 KB chunks into an in-memory
 * buffer and decoding that buffer once as UTF-8.
 */
package com.obvolia.check.blood.pressure.dr.health.free;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets, such as info.txt for the "How to Use" popup.
 */
public class Read_File {

    private final Context context;

    public Read_File(Context context) {
        this.context = context;
    }

    /**
     * Returns the whole text of the asset fileName, or an empty text when it cannot be read.
     */
    public String LoadData(String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once, after every chunk is in, keeps a multi-byte character that is split
            // across two reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers cannot tell a failed read from an empty file.
            return "";
        }
    }
}
