/*
 * Detail screen for one downloadable resource, chosen by the "sourse" index and "sourse_type"
 * extras. onCreate resolves names, a file name and an image from resources named after the index,
 * then works out targetFile in the public games/addonsMaps folder. install checks that the
 * external game's activity resolves, then runs CopyResourceTask on a new thread. DownloadHandler
 * receives the result on the main thread and either shows a rating dialog or resets the UI and
 * opens the file through a FileProvider URI. resetInstallState re-enables the button, interrupts
 * any running copy and shows the share button once the file exists.
 */
package com.lorsalia.missileheadaddon;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import base.BaseActivity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.File;
import java.lang.ref.WeakReference;

import listeners.RateLaterListener;
import listeners.RateNegativeListener;
import listeners.RatePositiveListener;

@SuppressLint("WrongConstant")
public class Resourse extends BaseActivity {
	
	/**
	 * Stays null until prepareTargetFile creates or finds the folder. install, resetInstallState
	 * and openInstalledAddon check it for null.
	 */
	public File addonsDir;
	public File targetFile;
	/**
	 * Holds the latest copy thread so resetInstallState can interrupt it. A new tap on install
	 * replaces it.
	 */
	public Thread downloadThread;
	
	public String sourceType;
	public String sourceName;
	public String sourceFileName;
	public int sourceIndex;
	
	public TextView nameView;
	public TextView typeView;
	public ImageView imageView;
	public ProgressBar progressBar;
	public Button installButton;
	public ImageButton sendButton;
	
	public String gameId = "YOUR_UNITY_GAME_ID";
	public String bannerPlacement = "Banner_Android";
	
	public LinearLayout bannerContainer;
	
	public void install(View v){

		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity"));
		// resolveActivity returns null when that component isn't installed, which gives the "no
		// game" toast.
		boolean isMCPEExists = getPackageManager().resolveActivity(intent, 0) == null ? false : true;

		if(!isMCPEExists) showToast(getString(R.string.no_mcpe_game));

		else if(targetFile != null){
			
			// The button stays disabled until DownloadHandler calls resetInstallState for any
			// result.
			installButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);

			// The handler is created on the main thread, so the worker's messages run there.
			DownloadHandler handler = new DownloadHandler(Resourse.this);
			downloadThread = new Thread(new CopyResourceTask(this, handler));
			downloadThread.start();

		}

		else showToast(getString(R.string.err_msg_dir_create));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.resourse);
		bannerContainer = findViewById(R.id.bannerAd);

		UnityAds.initialize(this, gameId, false);
		BannerView bottomBanner = new BannerView(this, bannerPlacement, new UnityBannerSize(320, 50));
		bottomBanner.load();
		bannerContainer.addView(bottomBanner);

		nameView = findViewById(R.id.name_resourse);
		typeView = findViewById(R.id.type_resourse);
		imageView = findViewById(R.id.img_resourse);
		progressBar = findViewById(R.id.progress_bar_loading_resourse);
		installButton = findViewById(R.id.install_and_start_bt);
		sendButton = findViewById(R.id.img_send_resourse);

		sourceType = getIntent().getStringExtra("sourse_type");
		// Defaults to 1. It drives every lookup below, for example index 2 reads strings
		// "sourse2_name" and "sourse2_name_file" and drawable "sourse2".
		sourceIndex = getIntent().getIntExtra("sourse", 1);

		int nameSourseId = getResources().getIdentifier("sourse" + sourceIndex + "_name", "string", this.getPackageName());
		sourceName = getString(nameSourseId);

		int fileNameResouseId = getResources().getIdentifier("sourse" + sourceIndex + "_name_file", "string", this.getPackageName());
		sourceFileName = getString(fileNameResouseId);

		int imgResourseId = getResources().getIdentifier("sourse" + sourceIndex, "drawable", this.getPackageName());

		imageView.setImageResource(imgResourseId);
		nameView.setText(sourceName);
		typeView.setText(null);
		
		// A missing "sourse_type" extra makes sourceType.equals throw, and a folder that can't be
		// made leaves targetFile null for exists(). Both cases end in this toast instead of a
		// crash.
		try {
			
			prepareTargetFile();
			if(targetFile.exists()) sendButton.setVisibility(View.VISIBLE);
			
		}
		
		catch(NullPointerException e){
			Toast.makeText(this, getText(R.string.imp_msg), Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	public void onDestroy() {

		// Interrupting here stops a running copy when the screen is destroyed.
		resetInstallState();
		super.onDestroy();
		
	}
	
	@Override
	public void onStart(){

		super.onStart();
		
	}
	
	@Override
	public void onStop() {

		super.onStop();
		
	}
	
	public void resetInstallState(){
		
		installButton.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		// The worker notices the interrupt between chunks or during its pause and posts message 3.
		if(downloadThread != null && !downloadThread.isInterrupted())
			downloadThread.interrupt();
		if(targetFile != null && targetFile.exists()) sendButton.setVisibility(View.VISIBLE);

	}
	
	public void share(View v){
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, (String) null);
		// The shared text is the store link for this package followed by the resource name.
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName() + " " + sourceName);
		startActivity(Intent.createChooser(intent, getText(R.string.share_select)));
		
	}
	
	public void startMCPE(View v) {

		openInstalledAddon();

	}
	
	public void prepareTargetFile() {

		addonsDir = Environment.getExternalStoragePublicDirectory("games/addonsMaps");
		String fileExtName = null;
		// "addon" gives .mcaddon, "mcpack" gives .mcpack, and any other value, such as "map",
		// gives .mcworld.
		if(sourceType.equals("addon")) {
			fileExtName = ".mcaddon";
		} else if(sourceType.equals("mcpack")) {
			fileExtName = ".mcpack";
		} else {
			fileExtName = ".mcworld";
		}
		System.out.println("trr "+fileExtName);
		// mkdirs also creates "games". On failure targetFile is left as it was, null on first use.
		if(addonsDir.exists() || addonsDir.mkdirs())
			targetFile = new File(addonsDir, sourceFileName + fileExtName);
			
	}

	/**
	 * Saved under "rateStatus" in "prefrate". DownloadHandler treats a missing value as 3 and
	 * shows the rating dialog.
	 */
	public void saveRateStatus(int rate){

		SharedPreferences.Editor prefEditor = getSharedPreferences("prefrate", MODE_PRIVATE).edit();
		prefEditor.putInt("rateStatus", rate);
		prefEditor.apply();

	}
	
	public void showToast(String message){
		
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		
	}
	
	public final void openInstalledAddon(){
		
		// The authority has to match a FileProvider declared for this package, and getUriForFile
		// throws when the file lies outside that provider's paths.
		String provider = getApplicationContext().getPackageName() + ".fileprovider";

		if (targetFile != null) {
			Uri path = FileProvider.getUriForFile(this, provider, targetFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Without this flag the receiving app couldn't read the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(path, "application/octet-stream");
			startActivity(intent);
		}
		
	}

	/**
	 * The weak reference lets a destroyed activity be collected while messages are still pending.
	 * Messages that arrive after that are dropped.
	 */
	public static class DownloadHandler extends Handler {
		public WeakReference<Resourse> activityRef;

		public DownloadHandler(Resourse activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			Resourse activity = activityRef.get();

			if(activity != null) {

				if(msg.what == 1) {
					// 3 is the value used when no rating choice was saved. Then the rating dialog
					// is shown. Any saved value instead resets the UI and opens the file.
					int status = activity.getSharedPreferences("prefrate", MODE_PRIVATE).getInt("rateStatus", 3);

					if(status == 3) {
						AlertDialog.Builder alertDiBuilder = new AlertDialog.Builder(activity);
						alertDiBuilder.setTitle(R.string.rate_app_dialog_title);
						alertDiBuilder.setMessage(R.string.rate_app_msg);
						alertDiBuilder.setCancelable(false);
						alertDiBuilder.setPositiveButton(R.string.rate_app_positive, new RatePositiveListener(activity));
						alertDiBuilder.setNeutralButton(R.string.rate_app_neutrale, new RateLaterListener(activity));
						alertDiBuilder.setNegativeButton(R.string.rate_app_negative, new RateNegativeListener(activity));
						alertDiBuilder.create().show();
					} else {
						activity.resetInstallState();
						activity.openInstalledAddon();
					}
				}

				if(msg.what == 2){
					activity.showToast(activity.getResources().getString(R.string.err_msg));
					activity.resetInstallState();
				}

				if(msg.what == 3){
					// Deletes the partly written file before the UI is reset.
					activity.targetFile.delete();
					activity.showToast(activity.getResources().getString(R.string.err_msg_interupt));
					activity.resetInstallState();
				}

			}

			super.handleMessage(msg);
		}

	}

}
