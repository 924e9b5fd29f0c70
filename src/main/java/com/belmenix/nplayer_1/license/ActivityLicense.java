package com.belmenix.nplayer_1.license;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Logger;
import unnamed.StreamUtils;

/**
 * Shows one licence text, given in the "text" extra, in a scrollable view.
 */
public class ActivityLicense extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);
		((TextView) findViewById(R.id.license_text)).setText(getIntent().getStringExtra("text"));
	}

	/**
	 * Reads the whole raw resource as UTF-8 text; "" if it cannot be read.
	 */
	public static String readRawText(Context context, int rawId) {
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.error("ActivityLicense", "Cannot read licence " + rawId, e);
			return "";
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	public static String loadLicenseText(Context context, int rawId) {
		return readRawText(context, rawId);
	}
}
