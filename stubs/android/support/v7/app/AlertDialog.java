package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the support library's AlertDialog, which can't be had here: the framework dialog
 * under the obfuscated names its callers use.
 */
public class AlertDialog extends android.app.AlertDialog {
    AlertDialog(Context context) {
        super(context);
    }

    /** Sets the content view. */
    public void a(View view) {
        setView(view);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getText(textId), listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return dialog;
        }
    }
}
