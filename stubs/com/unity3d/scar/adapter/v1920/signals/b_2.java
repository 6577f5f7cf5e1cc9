// Stand-in for the ad SDK's signals object, which shares the adapter's ad-unit cache.
package com.unity3d.scar.adapter.v1920.signals;

import androidx.lifecycle.k_2;

public class b_2 {
    public final k_2 cache;

    public b_2(k_2 cache) {
        this.cache = cache;
    }
}
