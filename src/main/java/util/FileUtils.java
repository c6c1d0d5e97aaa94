/*
 * Builds the file paths used by feedback audio and cached images, and wraps simple java.io.File
 * calls.
 */
package util;

import android.content.Context;

import java.io.File;

/** Where the feedback's voice clips and cached images live, and the file chores on them. */
public final class FileUtils {
    /** The folder of the voice clips, with a trailing slash: a name and an extension follow. */
    public static String getAudioDir(Context context) {
        return context.getFilesDir() + "/audio/";
    }

    /** The local copy of an image that a reply links to, named by the hash of its address. */
    public static String getCachePath(Context context, String url) {
        // The file name is the hex form of String.hashCode; a negative hash gives eight hex
        // digits. Two addresses with the same hash share one file.
        return context.getCacheDir() + "/" + Integer.toHexString(url.hashCode());
    }

    public static void ensureDir(String path) {
        // The result of mkdirs is ignored, so a folder that already exists and one that could not
        // be made look the same.
        new File(path).mkdirs();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
