/*
 * Robolectric tests of Main, the launcher screen: at start it adds a BannerView and loads the
 * interstitial, which becomes ready once the ad SDK finishes initialising on the main looper. The
 * go-on button shows the interstitial and opens Content with skin 0, and coming back to the screen
 * restores the wrapper and hides the progress bar.
 */
package com.lorsalia.missileheadaddon;

import android.content.Intent;
import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** The ad stand-in, like the SDK, keeps its state for the process; each test starts uninitialised. */
	@Before
	public void resetAds() throws Exception {
		Field initialized = UnityAds.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(null, false);
		// ready holds the loaded placements; clearing it makes isReady start false.
		Field ready = UnityAds.class.getDeclaredField("ready");
		ready.setAccessible(true);
		((Set<?>) ready.get(null)).clear();
	}

	private Main launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Checks that the manifest's launcher is Main before building it with that intent.
		assertEquals(Main.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Main.class, launcher).setup().get();
	}

	@Test
	public void startLoadsBannerAndInterstitial() {
		Main main = launch();
		assertTrue(main.bannerContainer.getChildAt(0) instanceof BannerView);
		// Right after start the SDK is not initialised yet, so the load does nothing and the
		// placement is not ready.
		assertFalse(UnityAds.isReady(main.interstitialPlacement));
		// Five seconds of main-looper time run the posted initialise and any load Main posted for
		// later, after which the placement is ready.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(UnityAds.isReady(main.interstitialPlacement));

		// Once the SDK is initialised, a new start loads it at once.
		UnityAds.show(main, main.interstitialPlacement);
		// show cleared the ready mark first, so ready here can only come from the new launch's own
		// load.
		assertTrue(UnityAds.isReady(launch().interstitialPlacement));
	}

	@Test
	public void goOnShowsInterstitialAndOpensContent() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		main.findViewById(R.id.next_bt).performClick();
		// The click showed the interstitial, which clears its ready mark.
		assertFalse(UnityAds.isReady(main.interstitialPlacement));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Content.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("skin", -1));

		// A second click, with no interstitial ready, still opens Content.
		main.findViewById(R.id.next_bt).performClick();
		assertEquals(Content.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.wrapper.setVisibility(View.GONE);
		main.progressBar.setVisibility(View.VISIBLE);
		// Leaving and returning runs restart, start and resume, which restore the wrapper and hide
		// the progress bar set just before.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, main.wrapper.getVisibility());
		assertEquals(View.GONE, main.progressBar.getVisibility());
	}
}
