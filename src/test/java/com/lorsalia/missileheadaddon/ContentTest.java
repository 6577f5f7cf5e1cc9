/*
 * Robolectric tests of the Content activity, started with a skin extra: the storage warning shown
 * at start, the source buttons that open Resourse with sourse and sourse_type extras while storage
 * write permission is held, a permission request with code 150 otherwise, and the export of the
 * chosen skin PNG to the public Pictures folder.
 */
package com.lorsalia.missileheadaddon;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Robolectric's setup runs create, start and resume and makes the activity visible, with the
	 * given skin extra.
	 */
	private Content start(int skin) {
		return Robolectric.buildActivity(Content.class, new Intent().putExtra("skin", skin)).setup().get();
	}

	/**
	 * Pops the next started intent, so each call consumes one launch and two calls check two
	 * launches in order.
	 */
	private static void assertOpened(Content content, int sourse, String type) {
		Intent intent = shadowOf(content).getNextStartedActivity();
		assertEquals(Resourse.class.getName(), intent.getComponent().getClassName());
		assertEquals(sourse, intent.getIntExtra("sourse", 0));
		assertEquals(type, intent.getStringExtra("sourse_type"));
	}

	/**
	 * Drains the request from both of Robolectric's queues, for-result and plain, so later checks
	 * see only newer launches.
	 */
	private static void assertAskedForStorage(Content content) {
		ShadowActivity.IntentForResult asked = shadowOf(content).getNextStartedActivityForResult();
		assertEquals(150, asked.requestCode);
		assertEquals(STORAGE, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(content).getNextStartedActivity().getAction());
	}

	@Test
	public void storageWarningAsksForPermission() {
		Content content = start(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.warning_title), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		assertEquals(app.getString(R.string.imp_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Not cancelable, so the positive button is the only way out.
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs posted work so that whatever the click set off has happened before the checks.
		ShadowLooper.idleMainLooper();
		assertAskedForStorage(content);
		// Besides the permission request, the warning launches nothing.
		assertNull(shadowOf(content).getNextStartedActivity());
	}

	@Test
	public void sourceChoiceOpensResourseWhenPermitted() {
		shadowOf(app).grantPermissions(STORAGE);
		Content content = start(0);
		// Source 2 opens Resourse as type map, source 1 as addon.
		content.findViewById(R.id.sourse2_bt).performClick();
		assertOpened(content, 2, "map");
		// With external storage moved to a directory that was never created, source 1 still opens
		// Resourse.
		ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "unmounted").toPath());
		content.findViewById(R.id.sourse1_bt).performClick();
		assertOpened(content, 1, "addon");

		shadowOf(app).denyPermissions(STORAGE);
		content.findViewById(R.id.sourse1_bt).performClick();
		assertAskedForStorage(content);
		// A denied result opens nothing; the same code with a granted result then opens the source
		// clicked earlier, so Content keeps the pending choice.
		content.onRequestPermissionsResult(150, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(content).getNextStartedActivity());
		shadowOf(app).grantPermissions(STORAGE);
		content.onRequestPermissionsResult(150, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertOpened(content, 1, "addon");

		shadowOf(app).denyPermissions(STORAGE);
		// When the system says a rationale should be shown, the click shows a snackbar with the
		// short rationale text.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		content.findViewById(R.id.sourse1_bt).performClick();
		ShadowLooper.idleMainLooper();
		TextView snackbar = content.findViewById(com.google.android.material.R.id.snackbar_text);
		assertEquals(app.getString(R.string.rationale_msg_short), snackbar.getText().toString());
	}

	@Test
	public void skinExportWritesChosenSkin() {
		shadowOf(app).grantPermissions(STORAGE);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The export writes into a skinsForMap subfolder of Pictures, which is created first.
		pictures.mkdirs();

		Content content = start(1);
		// With skin 1, a source button first writes boySkin.png, 64 by 64, and then still opens
		// Resourse.
		content.findViewById(R.id.sourse1_bt).performClick();
		Bitmap boy = BitmapFactory.decodeFile(new File(pictures, "skinsForMap/boySkin.png").getPath());
		assertEquals(64, boy.getWidth());
		assertEquals(64, boy.getHeight());
		assertOpened(content, 1, "addon");

		// Skin 2 writes girlSkin.png, here through the other button, so the export does not depend
		// on the source picked.
		start(2).findViewById(R.id.sourse2_bt).performClick();
		assertTrue(new File(pictures, "skinsForMap/girlSkin.png").exists());
	}
}
