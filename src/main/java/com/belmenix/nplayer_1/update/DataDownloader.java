/*
 * Downloads a file over HTTP in the background to a path on external storage. While it runs, a
 * progress dialog is shown. When it ends, the code can post a notification and open the file in a
 * viewer chosen by its extension. configure must run before execute, because both background and
 * UI callbacks read the context and settings it stores. Progress values double as signals: -1
 * creates the dialog, 100 dismisses it, -10 dismisses it and shows an error toast, and other
 * positive values move the bar. download writes the success flag on the worker thread, and
 * onDownloadFinished reads it. checkConnection is a separate pre-check that shows dialogs for
 * missing storage or the wrong connection type.
 */
package com.belmenix.nplayer_1.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.belmenix.common.Networking;
import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.update.PhoneSettings.ConnType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import org.apache.http.HttpResponse;

import unnamed.AppUtils;
import unnamed.CustomToast;
import unnamed.DismissDialogListener;
import unnamed.DownloaderCancelListener;
import unnamed.DownloaderDialogDismissListener;
import unnamed.Logger;
import unnamed.OpenWirelessSettingsListener;
import unnamed.StreamUtils;

public class DataDownloader extends AsyncTask<Integer, Integer, Void> {
	ProgressDialog	progressDialog;
	boolean			success	= false;
	private DownloadSettings	settings;
	private Context		context;

	public DataDownloader() {

	}

	/**
	 * Exposes the configured context to code that holds only the downloader instance.
	 */
	public static Context contextOf(DataDownloader d) {
		return d.context;
	}

	public Intent createViewIntent(String path, File file) {
		String url = path;
		Intent intent = null;
		String ext = url.substring(url.lastIndexOf(".") + 1);
		intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);

		if (ext.equals("mp3") || ext.equals("wav")) {
			intent.setDataAndType(Uri.fromFile(file), "audio/*");
		} else if (ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg")
				|| ext.equals("png")) {
			intent.setDataAndType(Uri.fromFile(file), "image/*");
		} else if (ext.equals("mpg") || ext.equals("mpeg") || ext.equals("3gp")
				|| ext.equals("mp4")) {
			intent.setDataAndType(Uri.fromFile(file), "video/*");
		}

		// Package archives are handed to the installer
		if (ext.equals("apk")) {
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}
		return intent;
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through a button. For TYPE_WIFI it has two
	 * buttons, and for TYPE_NONE one button; every listener receives this downloader. Any other
	 * type gives a dialog with no message or buttons.
	 */
	private AlertDialog buildConnectionErrorDialog(ConnType currentConnType) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);
		switch (currentConnType) {
		case TYPE_WIFI:
			dialogBuilder
					.setMessage("B\u0142\u0105d po\u0142\u0105czenia. Aby korzysta\u0107 z us\u0142ugi musisz by\u0107 po\u0142\u0105czony za pomoc\u0105 po\u0142\u0105czenia pakietowego. Wy\u0142\u0105cz WIFI i spr\u00f3buj ponownie.");
			dialogBuilder.setPositiveButton("OK",
					new OpenWirelessSettingsListener(this));
			dialogBuilder.setNegativeButton("Anuluj",
					new DownloaderCancelListener(this));
			break;
		case TYPE_NONE:
			dialogBuilder
					.setMessage("B\u0142\u0105d po\u0142\u0105czenia. Aby korzysta\u0107 z us\u0142ugi musisz by\u0107 po\u0142\u0105czony za pomoc\u0105 po\u0142\u0105czenia pakietowego.");
			dialogBuilder.setPositiveButton("OK",
					new DownloaderDialogDismissListener(this));
			break;
		default:
			break;
		}
		return dialogBuilder.create();
	}

	private AlertDialog buildNoSdCardDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(false);
		dialogBuilder
				.setMessage("Nie wykryto karty pami\u0119ci. Aby pobiera\u0107 utwory, musisz mie\u0107 zamontowan\u0105 kart\u0119 pami\u0119ci w telefonie.");
		dialogBuilder.setPositiveButton("OK", new DismissDialogListener(this));
		return dialogBuilder.create();
	}

	/**
	 * The notification id is the send time in milliseconds truncated to int, plus 1, so separate
	 * downloads normally get separate ids. Tapping the notification launches the same view intent
	 * that download builds.
	 */
	private void showCompletionNotification(String url, Context ctx, File file) {
		NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(ctx.NOTIFICATION_SERVICE);
		long tSend = System.currentTimeMillis();
		Notification notification = new Notification.Builder(ctx).setSmallIcon(R.drawable.icon).setTicker(" ")
				.setWhen(tSend).setContentTitle(
				"Pobieranie zako\u0144czone - " + file.getName()).setContentText(
				"Zapisano na karcie SD w katalogu "+settings.mFile.getName()).setContentIntent(
				PendingIntent.getActivity(ctx, 0, createViewIntent(url, file),
						0)).build();
		mNotificationManager.notify((int) tSend + 1, notification);
	}

	/**
	 * Must be called before execute.
	 */
	public void configure(Context context, DownloadSettings settings) {
		this.context = context;
		this.settings = settings;
	}

	/**
	 * Runs on the worker thread. It creates missing parent directories and the file, then streams
	 * the response in 1 KB chunks. After each chunk it publishes a percentage of the reported
	 * content length.
	 */
	private void download(URL url, File file, Context context) {

		Logger.debug("Downloader", "Downloading data: " + url.toString());
		byte[] buffer = new byte[1024];
		FileOutputStream fos = null;
		try {
			File dirs = file.getParentFile();
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the output stream cannot be opened, the method gives up before any network
			// request is made.
			success = false;
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}

		long downloadedBytes = 0;
		InputStream in = null;

		try {

			HttpResponse response = Networking.getInstance().fetchResponse(url.toString());

			long len = response.getEntity().getContentLength();
			in = new BufferedInputStream(response.getEntity().getContent());

			while (true) {
				int count = in.read(buffer);
				if (count == -1) {
					break;
				}
				downloadedBytes += count;
				// The multiplication is done in long before the cast; for example, 3,000 of 12,000
				// bytes gives 25.
				publishProgress((int) ((downloadedBytes * 100) / len));
				fos.write(buffer, 0, count);
			}
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
			return;
		} finally {
			// Both streams are closed whether the loop finished or threw.
			StreamUtils.closeQuietly(in);
			StreamUtils.closeQuietly(fos);
		}

		String path = null;
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
			return;
		}

		// The canonical path supplies the extension for both the viewer intent and the
		// notification.
		Intent intent = createViewIntent(path, file);
		if (settings.mAddNotification == true) {
			showCompletionNotification(path, context, file);
		}

		// A viewer is started only when createViewIntent recognised the extension and set data on
		// the intent.
		if (intent.getData() != null) {
			context.startActivity(intent);
		}

		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
			return;
		}
		// success becomes true only after every earlier step has passed.
		success = true;
	}

	/**
	 * Missing storage shows a dialog and returns false. TYPE_NVM accepts any connection, and an
	 * exact match is accepted. A mismatch is rejected only when mobile is wanted. For example,
	 * wanting TYPE_WIFI while on mobile returns true, but wanting TYPE_MOBILE while on Wi-Fi shows
	 * the error dialog and returns false.
	 */
	public boolean checkConnection(Context ctx, ConnType desiredType) {
		ConnType currentConnType = PhoneSettings.getInstance()
				.getConnectionType(ctx);
		if (!PhoneSettings.getInstance().isExternalStorageMounted()) {
			buildNoSdCardDialog().show();
		} else {
			if (desiredType == ConnType.TYPE_NVM) {
				return true;
			}

			if (currentConnType == desiredType) {
				return true;
			}

			if (currentConnType != desiredType
					&& desiredType == ConnType.TYPE_MOBILE) {
				buildConnectionErrorDialog(currentConnType).show();

			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		// This signal reaches updateProgress on the UI thread and creates the dialog before any
		// percentage arrives.
		publishProgress(-1);
		this.download(settings.mUrl, settings.mFile, context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.onDownloadFinished(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		this.updateProgress(values);
	}

	/**
	 * Percentage values assume the dialog already exists, which depends on -1 having been
	 * published first. A value of 100 first sets the bar, then dismisses the dialog.
	 */
	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
		if (values[0] > 0) {
			progressDialog.setProgress(values[0]);
		}
		if (values[0] == -1) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("Pobieranie");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(settings.mMessageBoxMessage);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialog.setProgress(1);
		} else if (values[0] == 100) {
			AppUtils.dismissDialog(progressDialog);
		} else if (values[0] == -10) {
			AppUtils.dismissDialog(progressDialog);
			Toast toast = CustomToast.makeToastWithGravity(context, "B\u0142\u0105d po\u0142\u0105czenia",
					Toast.LENGTH_SHORT, Gravity.BOTTOM);
			toast.show();
		}
	}

	protected void onDownloadFinished(Void result) {
		AppUtils.dismissDialog(progressDialog);
		if (success == false) {
			publishProgress(-10);
		} else {
			publishProgress(100);
		}

		// When this flag is set, the context must be an Activity, because it is cast to one and
		// finished.
		if (settings.forceAppReinstal == true) {
			((Activity) context).finish();
		}
	}

	/**
	 * Holds the parameters for one download; the constructor's forceAppRestart argument is stored
	 * in forceAppReinstal.
	 */
	public static class DownloadSettings implements Serializable{
		
		private static final long serialVersionUID = 9218091013419636759L;
		public URL mUrl;
		public String mMessageBoxTitle;
		public String mMessageBoxMessage;
		public boolean mAddNotification;
		public boolean forceAppReinstal = false;
		public File mFile;

		public DownloadSettings(URL url, String messageBoxTitle,
				String messageBoxMessage, File file, boolean addNotification, boolean forceAppRestart) {
			mUrl = url;
			mMessageBoxTitle = messageBoxTitle;
			mMessageBoxMessage = messageBoxMessage;
			mAddNotification = addNotification;
			forceAppReinstal = forceAppRestart;
			mFile = file;
		}
	}

}
