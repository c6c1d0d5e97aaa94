/*
 * Saves and loads single objects with Java serialization, one file per key in the app's files
 * directory. putObject and getObject must be given the same key, and callers cast the object that
 * is read back.
 */
package com.selvirel.commonlib;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept in the app's files directory, one file named by each key.
 */
public final class Prefs {

    /** Writes the object under the key; a failed write leaves no file behind. */
    public static void putObject(String key, Context context, Object object) {
        File file = new File(context.getFilesDir(), key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            // Removes a partly written file, so that a later getObject finds nothing and returns
            // null instead of reading a truncated stream.
            file.delete();
        }
    }

    /** The object stored under the key, or null when there is none or it cannot be read. */
    public static Object getObject(String key, Context context) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
