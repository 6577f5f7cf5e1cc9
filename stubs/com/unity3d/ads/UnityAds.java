// Stand-in for the Unity Ads SDK, which no registry here serves; it shows no ads.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    private static boolean initialized;
    private static final Set<String> ready = new HashSet<>();

    /** Finishes on the main thread's next turn, as the SDK finishes later. */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        new Handler(Looper.getMainLooper()).post(() -> initialized = true);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId) {
        if (initialized) ready.add(placementId);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        // Only clears the ready mark; the SDK shows a full-screen ad.
        ready.remove(placementId);
    }
}
