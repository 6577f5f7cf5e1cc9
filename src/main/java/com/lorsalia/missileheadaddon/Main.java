/*
 * Start activity that shows a Unity banner, gets an interstitial ready, and opens Content.
 * onCreate initializes Unity Ads and loads the interstitial at once if the SDK reports itself
 * initialized, or else schedules DelayedInterstitialLoader five seconds later. goToNextActivity
 * shows the interstitial only if it is ready and always starts Content with skin 0. onStart makes
 * the wrapper visible again and hides the progress bar when the wrapper is GONE.
 */
package com.lorsalia.missileheadaddon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import base.BaseActivity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import listeners.DelayedInterstitialLoader;

@SuppressLint("WrongConstant")
public class Main extends BaseActivity {
	
	public String gameId = "YOUR_UNITY_GAME_ID";
	public String bannerPlacement = "Banner_Android";
	public String interstitialPlacement = "Interstitial_Android";
	public int skinType = 0;
	
	public LinearLayout bannerContainer;
	public LinearLayout wrapper;
	public ProgressBar progressBar;
	
	public void goToNextActivity(View v){

		// If the ad isn't ready it is skipped, and navigation goes ahead either way.
		if(UnityAds.isReady(interstitialPlacement)) UnityAds.show(this, interstitialPlacement);
		// Reset to 0 just before it is sent, so Content never copies a skin image from this
		// screen.
		skinType = 0;
				
		Intent intent = new Intent(Main.this, Content.class);
		intent.putExtra("skin", skinType);
		startActivity(intent);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		bannerContainer = findViewById(R.id.bannerAd);

		UnityAds.initialize(this, gameId, false);
		BannerView bottomBanner = new BannerView(this, bannerPlacement, new UnityBannerSize(320, 50));
		bottomBanner.load();
		bannerContainer.addView(bottomBanner);

		// A 5000 ms delay gives initialization time to finish before the loader runs.
		if(UnityAds.isInitialized()) UnityAds.load(interstitialPlacement);

		else new Handler().postDelayed(new DelayedInterstitialLoader(this), 5000);

		wrapper = findViewById(R.id.wrapper);
		progressBar = findViewById(R.id.progress_bar_loading);
		
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		
	}
	
	@Override
	public void onStart() {

		super.onStart();
		
		// Only a GONE wrapper is restored, so a wrapper that is INVISIBLE is left as it is.
		if(wrapper.getVisibility() == View.GONE) {
			wrapper.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onStop() {

		super.onStop(); 
	}

}
