// Stand-in for the ad SDK's helper that runs work later on the main thread.
package androidx.savedstate;

import android.os.Handler;
import android.os.Looper;

public class d_2 {
    public static void i(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
