/*
 * Robolectric tests of Resourse, the screen for one chosen source: it shows the source's name and
 * picture and, on a background thread, copies the raw resource into games/addonsMaps under
 * external storage as .mcaddon or .mcworld, then asks for a rating or opens the copy in the game
 * through the app's FileProvider. Tests register the game's activity where needed, get fresh
 * external storage and a cleared FileProvider root cache, and read the rate status from the
 * prefrate preferences.
 */
package com.lorsalia.missileheadaddon;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourseTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

	/**
	 * Always passes source 1; the type extra is left out when null, to reach the missing-type
	 * path.
	 */
	private Resourse start(String type) {
		Intent intent = new Intent().putExtra("sourse", 1);
		if (type != null) intent.putExtra("sourse_type", type);
		return Robolectric.buildActivity(Resourse.class, intent).setup().get();
	}

	/**
	 * As on a device, the public folders lie in external storage, which the FileProvider serves.
	 * Each test has its own storage, so the roots that FileProvider keeps for the process go.
	 */
	@Before
	public void layOutStorage() throws Exception {
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/** The game, a host that is not rebuilt: its activity is known. */
	private void installGame() {
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity"));
	}

	/**
	 * One full copy: click, wait for the worker thread, then run what it posted back to the main
	 * thread, such as the rate dialog.
	 */
	private static void copy(Resourse resourse) throws InterruptedException {
		resourse.installButton.performClick();
		resourse.downloadThread.join();
		ShadowLooper.idleMainLooper();
	}

	private int rateStatus() {
		// 3 is the default when nothing was saved, the state in which a copy shows the dialog.
		return app.getSharedPreferences("prefrate", 0).getInt("rateStatus", 3);
	}

	/**
	 * Opening in the game is a view intent with a content URI from the app's FileProvider, a
	 * generic binary type and a read grant on that URI.
	 */
	private void assertOpenedInGame(Resourse resourse) {
		Intent intent = shadowOf(resourse).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("content", intent.getData().getScheme());
		assertEquals("com.lorsalia.missileheadaddon.fileprovider", intent.getData().getAuthority());
		assertEquals("application/octet-stream", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void showsChosenSourceAndTarget() {
		installGame();
		Resourse addon = start("addon");
		// Source 1 shows sourse1's name and drawable, and its target is named from
		// sourse1_name_file.
		assertEquals(app.getString(R.string.sourse1_name), addon.nameView.getText().toString());
		assertEquals(R.drawable.sourse1, shadowOf(addon.imageView.getDrawable()).getCreatedFromResId());
		File addonsMaps = new File(Environment.getExternalStorageDirectory(), "games/addonsMaps");
		assertEquals(new File(addonsMaps, app.getString(R.string.sourse1_name_file) + ".mcaddon"), addon.targetFile);
		// The send button stays hidden while the target file does not exist.
		assertEquals(View.GONE, addon.sendButton.getVisibility());
		// Type map changes only the extension.
		assertEquals(new File(addonsMaps, app.getString(R.string.sourse1_name_file) + ".mcworld"), start("map").targetFile);

		// Without a sourse_type extra the screen shows the imp_msg toast.
		start(null);
		assertEquals(app.getString(R.string.imp_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installCopiesRawSource() throws Exception {
		Resourse resourse = start("addon");
		resourse.installButton.performClick();
		// Without the game installed, install only toasts and no worker thread starts.
		assertEquals(app.getString(R.string.no_mcpe_game), ShadowToast.getTextOfLatestToast());
		assertNull(resourse.downloadThread);
		installGame();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
		start("addon").installButton.performClick();
		// With the storage state unknown the folder cannot be made, and an error toast shows.
		assertEquals(app.getString(R.string.err_msg_dir_create), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		resourse = start("addon");
		// Status 1 keeps the rate dialog from appearing, so this copy ends without one.
		resourse.saveRateStatus(1);
		resourse.installButton.performClick();
		// The button stays disabled while the copy runs and is enabled again by the posted
		// completion.
		assertFalse(resourse.installButton.isEnabled());
		resourse.downloadThread.join();
		ShadowLooper.idleMainLooper();
		try (InputStream raw = app.getResources().openRawResource(R.raw.sourse1)) {
			// The copy matches the raw resource byte for byte.
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(resourse.targetFile.toPath()));
		}
		assertTrue(resourse.installButton.isEnabled());

		resourse.installButton.performClick();
		// Resetting during a copy interrupts it: the partial file is removed and the interrupt
		// toast shows.
		resourse.resetInstallState();
		resourse.downloadThread.join();
		ShadowLooper.idleMainLooper();
		assertFalse(resourse.targetFile.exists());
		assertEquals(app.getString(R.string.err_msg_interupt), ShadowToast.getTextOfLatestToast());

		// A directory at the target path makes the write fail, giving the generic error toast.
		resourse.targetFile.mkdir();
		copy(resourse);
		assertEquals(app.getString(R.string.err_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateDialogAfterCopy() throws Exception {
		installGame();
		Resourse resourse = start("addon");
		copy(resourse);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.rate_app_msg), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		// The neutral button leaves the status at its default 3 and still opens the file.
		assertEquals(3, rateStatus());
		assertOpenedInGame(resourse);

		copy(resourse);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, rateStatus());
		assertOpenedInGame(resourse);

		// Status 2 keeps the dialog away, so it is set back to 3 to reach the positive button.
		resourse.saveRateStatus(3);
		copy(resourse);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, rateStatus());
		Intent storePage = shadowOf(resourse).getNextStartedActivity();
		// The positive answer opens the store page instead of the file.
		assertEquals(Uri.parse(store), storePage.getData());

		copy(resourse);
		// After status 1 no new dialog shows, and the copy opens the file directly.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertOpenedInGame(resourse);
	}

	@Test
	public void sendButtonOpensFileInGame() throws Exception {
		installGame();
		File addonsMaps = new File(Environment.getExternalStorageDirectory(), "games/addonsMaps");
		addonsMaps.mkdirs();
		// A target file that already exists makes the send button visible from the start.
		new File(addonsMaps, app.getString(R.string.sourse1_name_file) + ".mcaddon").createNewFile();
		Resourse resourse = start("addon");
		assertEquals(View.VISIBLE, resourse.sendButton.getVisibility());
		resourse.sendButton.performClick();
		assertOpenedInGame(resourse);
	}

	@Test
	public void shareSendsStoreLinkAndName() {
		installGame();
		Resourse resourse = start("addon");
		resourse.findViewById(R.id.share_bt).performClick();
		Intent chooser = shadowOf(resourse).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing wraps a send intent in a chooser titled share_select; the text is the store
		// link, a space and the source name.
		assertEquals(app.getString(R.string.share_select), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(store + " " + app.getString(R.string.sourse1_name), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
