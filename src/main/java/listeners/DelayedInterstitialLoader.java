/*
 * A Runnable that asks the ad SDK to load Main's interstitial placement, reading the placement id
 * when it runs rather than when it is built.
 */
package listeners;

import com.lorsalia.missileheadaddon.Main;
import com.unity3d.ads.UnityAds;

/**
 * Posted by Main when the ad SDK was not initialised yet: loads Main's interstitial once.
 */
public class DelayedInterstitialLoader implements Runnable {
	public final Main main;

	public DelayedInterstitialLoader(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		UnityAds.load(main.interstitialPlacement);
	}
}
