// Stand-in for the support library's ShareCompat (android.support.v4.app): its IntentBuilder,
// which starts the share chooser.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Sends text through the framework chooser with an ACTION_SEND intent, without the calling-package
 * extras that the support library's builder adds.
 */
public final class ShareCompat {

    public static final class IntentBuilder {
        private final Activity activity;
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence title;

        private IntentBuilder(Activity activity) {
            this.activity = activity;
        }

        public static IntentBuilder from(Activity activity) {
            return new IntentBuilder(activity);
        }

        public final IntentBuilder setChooserTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public final IntentBuilder setType(String type) {
            intent.setType(type);
            return this;
        }

        public final IntentBuilder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public final void startChooser() {
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }
}
