/*
 * Positive button of Content's storage warning: it passes false to requestStoragePermission and
 * ignores the dialog and button index; ContentTest checks that a click gives a permission request
 * with code 150 and no other launch.
 */
package listeners;

import android.content.DialogInterface;

import com.lorsalia.missileheadaddon.Content;

/**
 * The button of Content's storage warning. rationaleShown is set by then, so the permission is
 * asked for directly, and nothing opens.
 */
public class WarningConfirmListener implements DialogInterface.OnClickListener {
	public final Content content;

	public WarningConfirmListener(Content content) {
		this.content = content;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		content.requestStoragePermission(false);
	}
}
