/*
 * Shows a plain alert directly on the given activity, which receives the settings screen's result;
 * Cancel only closes the alert.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the permission library's settings dialog: it asks the user to grant the
 * permissions in this app's settings screen, which it opens for result DEFAULT_SETTINGS_REQ_CODE.
 */
public class AppSettingsDialog {

	public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

	private final Activity activity;

	AppSettingsDialog(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		new AlertDialog.Builder(activity).setTitle("Permissions required")
				.setMessage("Some permissions are denied for good. Grant them in the app's settings screen.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)), DEFAULT_SETTINGS_REQ_CODE);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	public static class Builder {
		private final Activity activity;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public AppSettingsDialog build() {
			return new AppSettingsDialog(activity);
		}
	}
}
