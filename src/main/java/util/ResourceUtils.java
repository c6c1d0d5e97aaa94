/*
 * Looks up resource ids by name through one shared static context.
 */
package util;

import android.content.Context;

/** Resource ids looked up by name in the package of the context last set. */
public final class ResourceUtils {
    private static Context context;

    /**
     * Must be called before getId, which reads this context without checking it for null.
     */
    public static void setContext(Context context) {
        ResourceUtils.context = context;
    }

    public static int getId(String name) {
        // getIdentifier returns 0 when no id has this name.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
