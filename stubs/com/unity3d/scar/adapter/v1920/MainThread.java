// Stand-in for the ad SDK's helper that runs work later on the main thread.
package com.unity3d.scar.adapter.v1920;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
