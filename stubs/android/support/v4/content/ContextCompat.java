package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the Android support library's ContextCompat (not served by any registry here):
 * hands the check on to the framework's own Context.checkSelfPermission.
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23; the support library's check also works below it.
        return context.checkSelfPermission(permission);
    }
}
