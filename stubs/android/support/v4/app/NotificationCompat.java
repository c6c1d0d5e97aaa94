package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Stand-in for the support library's NotificationCompat, which can't be had here: the framework's
 * Notification.Builder does the work, under the obfuscated names its callers use.
 */
public class NotificationCompat {

    public static class BigTextStyle {
        CharSequence text;

        public BigTextStyle a(CharSequence text) {
            this.text = text;
            return this;
        }
    }

    public static class Builder {
        /** The large icon. */
        public Bitmap g;
        private final Notification.Builder builder;

        public Builder(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, "default");
            } else {
                builder = new Notification.Builder(context);
            }
        }

        /** Small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Ticker. */
        public Builder c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder a(BigTextStyle style) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
            return this;
        }

        /** Adds an action button. */
        public Builder a(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
            return this;
        }

        /** Cancels the notification when it is tapped. */
        public Builder b() {
            builder.setAutoCancel(true);
            return this;
        }

        /** Content intent. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** When. */
        public Builder a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Builds the notification. */
        public Notification c() {
            if (g != null) {
                builder.setLargeIcon(g);
            }
            return builder.build();
        }
    }
}
