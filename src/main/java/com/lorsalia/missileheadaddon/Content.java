/*
 * Activity where the user picks a source and may have a skin image saved before the Resourse
 * screen opens. onCreate loads a Unity banner, reads the skin type from the intent, and shows a
 * warning dialog when storage can't be written. The source buttons record sourceId and sourceType,
 * then either open right away or go through requestStoragePermission. When a permission grant
 * comes back with request code 150, openResourse runs only if a source button was pressed first.
 * openResourse saves the chosen skin PNG under Pictures/skinsForMap when skinType is nonzero, then
 * starts Resourse.
 */
package com.lorsalia.missileheadaddon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import com.google.android.material.snackbar.Snackbar;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import listeners.WarningConfirmListener;

@SuppressLint("WrongConstant")
public class Content extends BaseActivity {
	
	public String gameId = "YOUR_UNITY_GAME_ID";
	public String bannerPlacement = "Banner_Android";
	/**
	 * Taken from the "skin" extra. 0 copies no skin, 1 copies the boy skin, and any other nonzero
	 * value copies the girl skin.
	 */
	public int skinType;
	public int sourceId = 1;
	public String sourceType = "map";
	
	public final ContentHandler handler = new ContentHandler(this);
	
	public LinearLayout bannerContainer;
	
	/**
	 * Stays true until a source button is pressed. onRequestPermissionsResult opens the resource
	 * only once it is false, so a grant triggered from elsewhere doesn't navigate.
	 */
	public boolean needsStorageCheck = true;
	/**
	 * Set when the warning dialog is shown in onCreate. requestStoragePermission reads it to
	 * choose between a snackbar and a direct request, and clears it after requesting.
	 */
	public boolean rationaleShown = false;
	
	public void getSourse1(View v){
		
		needsStorageCheck = false;
		sourceId = 1;
		sourceType = getString(R.string.sourse1);
		
		// The argument is whether the permission is already granted. If it is granted but storage
		// still can't be written, requestStoragePermission(true) opens the resource at once. If it
		// is not granted, the request goes out and the open waits for the result with code 150.
		if(!canWriteStorage()) requestStoragePermission(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		else openResourse();

	}
	
	public void getSourse2(View v){

		needsStorageCheck = false;
		sourceId = 2;
		sourceType = getString(R.string.sourse2);
		
		if(!canWriteStorage()) requestStoragePermission(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		else openResourse();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		
		bannerContainer = findViewById(R.id.bannerAd);

		UnityAds.initialize(this, gameId, false);
		BannerView bottomBanner = new BannerView(this, bannerPlacement, new UnityBannerSize(320, 50));
		bottomBanner.load();
		bannerContainer.addView(bottomBanner);

		// With no "skin" extra this is 0, so no skin file is written.
		skinType = getIntent().getIntExtra("skin", 0);
		
		// The dialog can't be cancelled, so it closes only through its positive button.
		if(!canWriteStorage()){
			rationaleShown = true;

			AlertDialog.Builder alertDiBuilder = new AlertDialog.Builder(this);
			alertDiBuilder.setTitle(R.string.warning_title);
			alertDiBuilder.setMessage(R.string.imp_msg);
			alertDiBuilder.setPositiveButton(R.string.say_ok, new WarningConfirmListener(this));
			alertDiBuilder.setCancelable(false);
			alertDiBuilder.create().show();

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {

		// Drops pending messages with what = 1 before the activity stops.
		handler.removeMessages(1);
		
		super.onStop();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Code 150 matches the request made in requestStoragePermission. An empty grantResults
		// array, which can come from an interrupted request, is ignored.
		if(requestCode == 150
		   && grantResults.length > 0
		   && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			if(!needsStorageCheck) openResourse();

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public final void openResourse(){

		if(skinType != 0){

			if(canWriteStorage()){
				
				File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/skinsForMap");

				Bitmap image = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Turning off inScaled keeps the bitmap at its stored pixel size instead of
				// scaling it to the screen density.
				options.inScaled = false;
				String fileName = null;

				if(skinType == 1){

					image =  BitmapFactory.decodeResource(this.getResources(), R.drawable.boy_skin, options);
					fileName = "boySkin.png";

				} else {

					image = BitmapFactory.decodeResource(this.getResources(), R.drawable.girl_skin, options);
					fileName = "girlSkin.png";

				}

				// mkdir makes only the last folder, so this depends on the public Pictures
				// directory already existing.
				if(folder.exists() || folder.mkdir()){

					File file = new File(folder, fileName);

					try {

						FileOutputStream outputStream = new FileOutputStream(file);
						// PNG is lossless, so the quality value of 100 has no effect on the
						// output.
						image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
						outputStream.close();

						// Scanning the file lets gallery apps see the new image without waiting
						// for a full media scan.
						MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);

					}

					catch(IOException ex){}

				}
				
			}
			
			else requestStoragePermission(false);
			
		}

		// Both branches start Resourse with the same extras. "sourse" and "sourse_type" are the
		// keys that Resourse.onCreate reads.
		if(sourceId == 1 || sourceId == 2 || sourceId == 3) {
			
			Intent intent = new Intent(Content.this, Resourse.class);
			intent.putExtra("sourse", sourceId);
			intent.putExtra("sourse_type", sourceType);
			startActivity(intent);
			
		}
		
		else {
			
			Intent intent = new Intent(Content.this, Resourse.class);
			intent.putExtra("sourse", sourceId);
			intent.putExtra("sourse_type", sourceType);
			startActivity(intent);
			
		}

	}

	/**
	 * Below API 23 the permission is granted at install, so only the writability of the external
	 * storage root is checked.
	 */
	public boolean canWriteStorage() {
		boolean canWrite = true;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			canWrite = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

		return canWrite && Environment.getExternalStorageDirectory().canWrite();
	}

	public void requestStoragePermission(boolean openAfterCheck) {

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				// When the system doesn't ask for a rationale, for example on the first request,
				// the permission is requested directly.
				if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 150);

				} else {

					// The first rationale case shows only a snackbar. Once rationaleShown is true,
					// the request is made and the flag cleared, so the next call shows the
					// snackbar again.
					if(!rationaleShown) {
						// The rationale snackbar is anchored on the activity's content view
						Snackbar.make(findViewById(android.R.id.content), R.string.rationale_msg_short, Snackbar.LENGTH_LONG).show();

					}
					else {
						requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 150);

						rationaleShown = false;
					}
				}
			}

			// This runs right after the request is started and doesn't wait for the user's answer.
			if(openAfterCheck) openResourse();

		} else {
			if(openAfterCheck) openResourse();
		}
	}

	public static class ContentHandler extends Handler {

		public ContentHandler(Content activity) {
			new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {}

	}
	
}
