/*
 * Holds global, mutable app settings in static fields. Online config and billing write these
 * fields, and the keyboard and settings screens read them. The three purchase queries all derive
 * from the single litePaid flag. The remaining fields name the app's built-in defaults and plugin
 * catalogues.
 */
package com.hi.emojikeyboard;

import app.keyboard.theme.ThemeResourceManager;

import java.util.AbstractMap;
import java.util.Map;

public final class AppConfig {
    // the keyboard's purchase offer (EmojiPanel.onEmojiSelected), set from the online config's
    // EEELLL, EEETTT and KKKTTT (ConfigLoadRunnable)
    public static boolean autoPopupEnabled = true;
    public static boolean scrollTipsEnabled = true;
    public static boolean disabled;
    /** The Samsung font pack, as online config names it. */
    public static String samsungFontPackName;
    /** Holds no key: the billing stand-in needs none. */
    public static final Map.Entry<String, String> billingKey = new AbstractMap.SimpleImmutableEntry<>("base64EncodedPublicKey", "");
    /** The lite purchase is owned; billing sets it from the inventory or a finished purchase. */
    public static boolean litePaid;
    public static boolean litePaidForced;
    public static boolean fontLitePaid;

    /**
     * isPro, isPaused and isGameReady all read litePaid (the last one negated), so setting that
     * one flag switches all three together.
     */
    public static boolean isPro() {
        return litePaid;
    }

    /** A paid user is offered no purchase. */
    public static boolean isPaused() {
        return litePaid;
    }

    /** An unpaid user's taps outside recents offer the purchase while autoPopupEnabled. */
    public static boolean isGameReady() {
        return !litePaid;
    }

    /**
     * Replaceable at runtime; CheckoutActivity reads its theme catalogue through this field.
     */
    public static AppInfo appInfo = new AppInfo();
    /**
     * Null until something assigns it.
     */
    public static ThemeResourceManager theme;
    /** Drawable ids [start, end) for EmojiPanel.createRandomEmojiHtml's img tags; 0, 0 picks text emoji. */
    public static final IdRange emojiRange = new IdRange();

    /**
     * Both bounds are package-private and start at 0, so the range stays 0, 0 until code in this
     * package sets it.
     */
    public static final class IdRange {
        int start, end;

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
    /** The emoji style plugins of the catalogue; the package of each is PluginEmojiStyle.getPackagePrefix() + name. */
    public static String[] emojiStylePlugins = {"classic", "flat"};
}
