/*
 * Click handler that records rate status 1 and clears Resourse's install state before leaving for
 * the store; unlike the other two answers, it does not open the installed file.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsalia.missileheadaddon.Resourse;

/**
 * Rate: the dialog shows no more, and the app's store page opens.
 */
public class RatePositiveListener implements DialogInterface.OnClickListener {
	public final Resourse resourse;

	public RatePositiveListener(Resourse resourse) {
		this.resourse = resourse;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		resourse.saveRateStatus(1);
		resourse.resetInstallState();
		// The store link's id is the package name the app runs as.
		resourse.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + resourse.getPackageName())));
	}
}
