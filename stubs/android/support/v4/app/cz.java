// Stand-in for the support library's share intent builder (android.support.v4.app), with the
// obfuscated names its callers use: a(activity) from, b(title) chooser title, a(type) MIME type,
// a(text) text, a() start the chooser.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public final class cz {
    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_SEND);
    private CharSequence title;

    private cz(Activity activity) {
        this.activity = activity;
    }

    public static cz a(Activity activity) {
        return new cz(activity);
    }

    public final cz b(CharSequence title) {
        this.title = title;
        return this;
    }

    public final cz a(String type) {
        intent.setType(type);
        return this;
    }

    public final cz a(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public final void a() {
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
