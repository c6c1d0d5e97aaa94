/*
 * Gives the text view id of a feedback reply row straight from the generated R class.
 */
package res;

import android.content.Context;

import com.hi.emojikeyboard.R;

/** View ids of the feedback reply rows, taken from R rather than looked up by name. */
public final class ViewIds {
    public static int getTextId(Context context) {
        return R.id.umeng_fb_reply_content;
    }
}
