/*
 * Looks up the text of a string resource through the caller's context.
 */
package com.hi.emojikeyboard;

import android.content.Context;

/**
 * Texts of this app's string resources.
 */
public final class StringResolver {
    public static String resolve(Context context, int resId) {
        // getString throws Resources.NotFoundException when the id is unknown.
        return context.getString(resId);
    }
}
