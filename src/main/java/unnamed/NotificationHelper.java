/*
 * Builds and shows the ongoing playback notification for the audio service. On first creation it
 * inflates a default notification carrying a probe title and searches its views for that text,
 * copying the system's notification text color and size and deriving lightTheme from the color's
 * brightness. buildNotification assembles a custom layout with album art, title, an artist and
 * album line, and play/pause and next buttons whose icons follow lightTheme. Button taps go as
 * service intents to AudioProxyService2, and the body opens Main. showNotification puts the
 * service in the foreground with this notification, and hideNotification takes it out.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.audio.AudioService;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.widget.AudioProxyService2;

import java.io.IOException;

public class NotificationHelper {
	
	private static NotificationHelper instance;
	private static Object lock = new Object();

	private AudioService service;
	/**
	 * Null until measured; applied to the text only below API level 9.
	 */
	private Integer textColor = null;
	/**
	 * Stored in sp after measuring; nothing else in this class reads it.
	 */
	private float textSize = 11;
	/**
	 * Title of a throwaway notification, so that its TextView can be found by its text.
	 */
	private final String probeText = "SOME_SAMPLE_TEXT";
	private boolean lightTheme = false;

	private NotificationHelper(AudioService service) {
		this.service = service;
		measureTextStyle(service);
		if (textColor == null) {
			textColor = android.R.color.black;
		}
	}

	/**
	 * Copies color and size from the TextView that shows the probe title. When a nested ViewGroup
	 * is met, its search result is returned at once.
	 */
	private boolean findTextStyle(Context context, ViewGroup container) {
		int n = container.getChildCount();
		for (int i = 0; i < n; i++) {
			if (container.getChildAt(i) instanceof TextView) {
				TextView tv = (TextView) container.getChildAt(i);
				if (probeText.equals(tv.getText().toString())) {
					textColor = tv.getTextColors().getDefaultColor();
					textSize = tv.getTextSize();
					// Alpha is masked off and the RGB value is compared as one number. Example:
					// 0xFF9E9E9E gives 0x9E9E9E, above 0x808080, so lightTheme is set; black text
					// gives 0, so it is not.
					if ((textColor & 0xFFFFFF) > 0x808080) {
						lightTheme = true;
					} else {
						lightTheme = false;
					}
					if (android.os.Build.VERSION.SDK_INT == 14) {
						lightTheme = true;
					}
					DisplayMetrics metrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display d = wm.getDefaultDisplay();
					d.getMetrics(metrics);
					// getTextSize is in pixels; dividing by scaledDensity gives sp, so 22.5 px at
					// 1.5 becomes 15.
					textSize /= metrics.scaledDensity;
					return true;
				}
			} else {
				if (container.getChildAt(i) instanceof ViewGroup) {
					return findTextStyle(context, (ViewGroup) container.getChildAt(i));				
				}
			}
		}
		return false;
	}

	private void measureTextStyle(Context context) { 
		// Any exception while building, inflating or searching keeps the fallback color.
		try {
			Notification n = new Notification();
			n.setLatestEventInfo(context, probeText, "Utest", null);

			LinearLayout container = new LinearLayout(context);

			ViewGroup group = (ViewGroup) n.contentView.apply(context, container);
			findTextStyle(context, group);
			container.removeAllViews();
		} catch (Exception e) {
			textColor = android.R.color.black;
		}
	}

	/**
	 * Only the first call builds the helper and measures the text style; later calls with a
	 * non-null service only swap the service used for building and showing notifications.
	 */
	public static NotificationHelper getInstance(AudioService service) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new NotificationHelper(service);
				}
			}
		} else if (service != null) {
			instance.service = service;
		}
		return instance;
	}

	public void showNotification(MusicTrack track) {
		if (track != null) {
			if (this.textColor == null) {
				this.textColor = Color.BLACK;
			}
			Notification n = buildNotification(track);
			// Id 1 is reused, so each call replaces the same foreground notification.
			service.startForeground(1, n);
		}
	}
	
	public Notification buildNotification(MusicTrack track) {
		Notification n;
		if (lightTheme) {
			n = new Notification(R.drawable.ic_stat_player_light, null, System.currentTimeMillis());
		} else {
			n = new Notification(R.drawable.ic_stat_player, null, System.currentTimeMillis());
		}
		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.notification);
		Bitmap art = null;
		// Art comes from ArtworkCache, or else is decoded at 100 by 100 and cached; with no path,
		// a null bitmap or an IOException the default icon is shown.
		String path = AlbumArtCache.getInstance().getAlbumArtPath(service, track);
		if (path != null) {
			art = ArtworkCache.getInstance(service).get(path);
			if (art == null) {
				try {
					art = ArtworkCache.getInstance(service).loadBitmap(path, 100, 100);
					if (art != null) {
						ArtworkCache.getInstance(service).store(path, art, false);
					}
				} catch (IOException e1) {
					// Do nothing.
				}
			}
		}
		if (art == null) {
			views.setImageViewResource(R.id.notif_image, R.drawable.default_icon_b);
		}
		else {
			views.setImageViewBitmap(R.id.notif_image, art);
		}
		if (track.name != null) {
			views.setTextViewText(R.id.text1, track.name);
		}
		// Example: artist "A" and album "B" give "A - B"; an album alone gives "B"; with neither
		// the line is empty.
		String artist = "";
		if (track.artist != null) {
			artist += track.artist;
		}
		if (track.artist != null && track.album != null) {
			artist += " - ";
		}
		if (track.album != null) {
			artist += track.album;
		}
		views.setTextViewText(R.id.text2, artist);
		if (android.os.Build.VERSION.SDK_INT < 9) {
			views.setTextColor(R.id.text1, textColor);
			views.setTextColor(R.id.text2, textColor);
		}
		n.contentView = views;
		n.flags |= Notification.FLAG_ONGOING_EVENT;

		if (service.getPlayer().isPlaying()) {
			if (lightTheme) {
				views.setImageViewResource(R.id.btn_play, R.drawable.ic_statusbar_pause);
			} else {
				views.setImageViewResource(R.id.btn_play, R.drawable.ic_statusbar_pause_black);
			}
		} else {
			if (lightTheme) {
				views.setImageViewResource(R.id.btn_play, R.drawable.ic_statusbar_play);
			} else {
				views.setImageViewResource(R.id.btn_play, R.drawable.ic_statusbar_play_black);
			}
		}
		if (lightTheme) {
			views.setImageViewResource(R.id.btn_next, R.drawable.ic_statusbar_next);
		} else {
			views.setImageViewResource(R.id.btn_next, R.drawable.ic_statusbar_next_black);
		}
		
		ComponentName cn = new ComponentName(service, AudioProxyService2.class);
		
		Intent i;
		PendingIntent pi;
		// The time suffix makes every action string unique, and PendingIntent matching compares
		// actions, so each build gets new intents instead of reusing earlier ones.
		i = new Intent("play" + System.currentTimeMillis());
		i.setComponent(cn);
		pi = PendingIntent.getService(service, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.btn_play, pi);

        i = new Intent("next" + System.currentTimeMillis());
        i.setComponent(cn);
        pi = PendingIntent.getService(service, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.btn_next, pi);

        Intent nI = new Intent(service, Main.class);
        n.contentIntent = PendingIntent.getActivity(service, 0, nI, 0);
		return n;
	}

	public void hideNotification() {
		// Passing true also removes the notification.
		service.stopForeground(true);
	}

}
