/*
 * Builds a dialog whose single padded text view shows the app name and the manifest's versionName.
 */
package net.brirerel.ceritanabi;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

/**
 * Shows the app's name and the version that the manifest gives.
 */
public class AboutDialog extends Dialog {

	public AboutDialog(Context context) {
		super(context);
		// Stays empty if the lookup fails, so the text then ends in a bare space after the name.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView text = new TextView(context);
		text.setPadding(20, 20, 20, 20);
		text.setText(context.getString(R.string.app_name) + " " + version);
		setContentView(text);
	}
}
