// Stand-in for the Unity Ads SDK's banner: a plain dark grey area of the banner's size.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {
    public final String placementId;
    public boolean loaded;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setBackgroundColor(Color.DKGRAY);
    }

    public void load() {
        // Only sets a flag; the SDK's banner fetches and shows an ad.
        loaded = true;
    }
}
