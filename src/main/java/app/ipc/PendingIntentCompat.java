/*
 * Forwards activity PendingIntent creation to the platform unchanged and computes mutableFlag
 * once, at class load, so callers can OR it into their flags on any API level.
 */
package app.ipc;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentCompat {
    public static PendingIntent createActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
    public static final int mutableFlag;

    // 33554432 is PendingIntent.FLAG_MUTABLE, used from Android S on (including S previews on API 30).
    static {
        int flag = 0;
        if(Build.VERSION.SDK_INT >= 31) {
            flag = 33554432;
        }
        else if(Build.VERSION.SDK_INT >= 30) {
            String codename = Build.VERSION.CODENAME;
            // A release build's codename is longer than one letter, so it keeps 0 here; only a
            // one-letter codename in this range counts.
            if(codename.length() == 1 && ((codename.charAt(0)) >= 83 && (codename.charAt(0)) <= 90)) {
                flag = 33554432;
            }
        }

        mutableFlag = flag;
    }
}
