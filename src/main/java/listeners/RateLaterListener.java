/*
 * Dialog click handler that leaves the saved rate status untouched, clears Resourse's install
 * state, then opens the installed file; the dialog and the button index are ignored.
 */
package listeners;

import android.content.DialogInterface;

import com.lorsalia.missileheadaddon.Resourse;

/**
 * Later: the status stays 3, so the dialog comes back after the next copy; the file opens in the
 * game.
 */
public class RateLaterListener implements DialogInterface.OnClickListener {
	public final Resourse resourse;

	public RateLaterListener(Resourse resourse) {
		this.resourse = resourse;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		resourse.resetInstallState();
		resourse.openInstalledAddon();
	}
}
