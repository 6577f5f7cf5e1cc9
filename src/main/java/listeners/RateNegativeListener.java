/*
 * Click handler that saves rate status 2, clears Resourse's install state and opens the installed
 * file, in that order; which button was pressed is ignored.
 */
package listeners;

import android.content.DialogInterface;

import com.lorsalia.missileheadaddon.Resourse;

/**
 * No: the dialog shows no more, and the file opens in the game.
 */
public class RateNegativeListener implements DialogInterface.OnClickListener {
	public final Resourse resourse;

	public RateNegativeListener(Resourse resourse) {
		this.resourse = resourse;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		resourse.saveRateStatus(2);
		resourse.resetInstallState();
		resourse.openInstalledAddon();
	}
}
