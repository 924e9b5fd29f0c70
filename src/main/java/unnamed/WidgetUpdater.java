/*
 * Rebuilds the home-screen player widgets from their layouts. Each public method gathers widget
 * ids, either one given id or every id of the three widget providers, and passes them to
 * updateWidget with a track, a play status and repeat and shuffle modes. updateWidget makes a
 * fresh RemoteViews for each widget, binds click intents that open Main or go to
 * AudioProxyService2, sets text, icons and album art, and pushes the whole view set with
 * updateAppWidget. Passing null or -1 leaves the matching views as the layout defines them.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.belmenix.nplayer_1.R;
import com.belmenix.nplayer_1.common.MusicTrack;
import com.belmenix.nplayer_1.glscreen.Main;
import com.belmenix.nplayer_1.widget.AudioProxyService2;
import com.belmenix.nplayer_1.widget.WidgetProvider1;
import com.belmenix.nplayer_1.widget.WidgetProvider2;
import com.belmenix.nplayer_1.widget.WidgetProvider4;

import java.io.IOException;

/**
 * Utils for updating widgets.
 */
public class WidgetUpdater
{
	public static void updateWidgets(Context context, int widgetId)
	{
		// A new widget's buttons, with the layout's text and art and the play icon; the track and
		// play state come with AudioProxyService2's full update.
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		// -1 for repeat and shuffle skips their icons, so a layout-2 widget shows the layout's own
		// repeat and shuffle images.
		updateWidget(context, widgetManager, new int[]{widgetId}, null, 0, -1, -1);
	}

	public static void updateWidgetsWithTrack(Context context, MusicTrack track, int playStatus)
	{
		// Because the views are rebuilt from the layout, -1 here gives layout-2 widgets the
		// layout's default repeat and shuffle images, not their previous state.
		updateAllWidgets(context, track, playStatus, -1, -1);
	}

	public static void updateAllWidgets(Context context, MusicTrack track, int playStatus, int repeat, int shuffle)
	{
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		// Each provider class has its own ids; a provider with no placed widgets yields an empty
		// array, and updateWidget then does nothing for it.
		int[] widgetIdsArray = widgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider1.class));
		updateWidget(context, widgetManager, widgetIdsArray, track, playStatus, repeat, shuffle);
		widgetIdsArray = widgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider2.class));
		updateWidget(context, widgetManager, widgetIdsArray, track, playStatus, repeat, shuffle);
		widgetIdsArray = widgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider4.class));
		updateWidget(context, widgetManager, widgetIdsArray, track, playStatus, repeat, shuffle);
	}

	/**
	 * Updates the given widgets, replacing all their views.
	 * @param music - track to be shown on widget. With null the layout's text and art are shown.
	 * @param status - current play status; 1 shows the pause button.
	 */
	private static void updateWidget(Context context, AppWidgetManager widgetManager,
			int[] widgetIdsArray, MusicTrack music, int status, int repeatMode, int shuffle)
	{
		//avoid widget update without a context
		if (context == null)
		{
			return;
		}

		for (int i = 0; i < widgetIdsArray.length; i++)
		{
			// A null manager ends the whole call at the first id; with an empty id array neither
			// check runs.
			if (widgetManager == null)
			{
				return;
			}
			
			int theWidgetId = widgetIdsArray[i];

			// Id 0 and ids the manager has no info for are skipped; for the rest, the info is read
			// again below for its initial layout.
			if (theWidgetId == 0 || widgetManager.getAppWidgetInfo(theWidgetId) == null)
			{
				continue;
			}

			// Build the widget update
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					widgetManager.getAppWidgetInfo(theWidgetId).initialLayout);

			// Set PendingIntents for clicking on albumart and on background
			Intent intentPlay = new Intent(context, Main.class);
			// The millisecond suffix gives each update a distinct action, for example
			// PLAY_MODE123456. With request code 0 on every call, the action is what sets these
			// PendingIntents apart, so each update makes a new one instead of reusing an earlier
			// one.
			intentPlay.setAction("PLAY_MODE" + System.currentTimeMillis());
			PendingIntent pi = PendingIntent.getActivity(context, 0, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.albumArt_img, pi);

			Intent intentBrowse = new Intent(context, Main.class);
			intentBrowse.setAction("BROWSE_MODE" + System.currentTimeMillis());
			PendingIntent pi1 = PendingIntent.getActivity(context, 0, intentBrowse, PendingIntent.FLAG_UPDATE_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.bg_widget_layout, pi1);

			if (music != null)
			{
				// Text views are set only when there is a track; with null music they keep the
				// layout's text.
				updateViews.setTextViewText(R.id.widget_text1, music.name);
				updateViews.setTextViewText(R.id.widget_text2, music.artist);

				// Only widget_player_layout_2 has the album text and the repeat and shuffle
				// buttons, so both depend on the layout id.
				if (updateViews.getLayoutId() == R.layout.widget_player_layout_2)
				{
					updateViews.setTextViewText(R.id.widget_text3, music.album);
				}
			}

			// Any status other than 1, including 0, shows the play icon.
			if (status == 1)
			{
				updateViews.setImageViewResource(R.id.btn_play, R.drawable.n7_ic_btn_pause_selector);
			}
			else
			{
				updateViews.setImageViewResource(R.id.btn_play, R.drawable.n7_ic_btn_play_selector);
			}

			// Set PendingIntents for all buttons.
			ComponentName cn = new ComponentName(context, AudioProxyService2.class);

			// Each button intent names AudioProxyService2 through setComponent, and its action is
			// the command word plus the current time, for example play123456.
			Intent play = new Intent("play" + System.currentTimeMillis());
			play.setComponent(cn);
			pi = PendingIntent.getService(context, 0, play, PendingIntent.FLAG_UPDATE_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.btn_play, pi);

			Intent next = new Intent("next" + System.currentTimeMillis());
			next.setComponent(cn);
			pi = PendingIntent.getService(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.btn_next, pi);

			Intent prev = new Intent("prev" + System.currentTimeMillis());
			prev.setComponent(cn);
			pi = PendingIntent.getService(context, 0, prev, PendingIntent.FLAG_UPDATE_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.btn_prev, pi);

			if (updateViews.getLayoutId() == R.layout.widget_player_layout_2)
			{
				Intent repeat = new Intent("repeat" + System.currentTimeMillis());
				repeat.setComponent(cn);
				pi = PendingIntent.getService(context, 0, repeat, PendingIntent.FLAG_UPDATE_CURRENT);
				updateViews.setOnClickPendingIntent(R.id.btn_repeat, pi);

				Intent shuffleIntent = new Intent("shuffle" + System.currentTimeMillis());
				shuffleIntent.setComponent(cn);
				pi = PendingIntent.getService(context, 0, shuffleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				updateViews.setOnClickPendingIntent(R.id.btn_shuffle, pi);

				// Shuffle 1 shows the pressed image, and any other value except -1 shows the
				// default one.
				if (shuffle != -1)
				{
					if (shuffle == 1)
					{
						updateViews.setImageViewResource(R.id.btn_shuffle, R.drawable.n7_ic_btn_shuffle2_pressed);
					}
					else
					{
						updateViews.setImageViewResource(R.id.btn_shuffle, R.drawable.n7_ic_btn_shuffle2_default);
					}
				}
				if (repeatMode != -1)
				{
					// Repeat 0 shows the default image, 1 the pressed one, and any other value,
					// such as 2, the pressed_1 image.
					if (repeatMode == 0)
					{
						updateViews.setImageViewResource(R.id.btn_repeat, R.drawable.n7_ic_btn_repeat2_default);
					}
					else if (repeatMode == 1)
					{
						updateViews.setImageViewResource(R.id.btn_repeat, R.drawable.n7_ic_btn_repeat2_pressed);
					}
					else
					{
						updateViews.setImageViewResource(R.id.btn_repeat, R.drawable.n7_ic_btn_repeat2_pressed_1);
					}
				}
			}

			// setting new albumArt
			if (music != null)
			{
				// Art is looked up by path, first with get and then with loadBitmap at 100 by 100,
				// and a loaded bitmap is stored in the cache; an IOException is dropped and leaves
				// albumArt null.
				String albumArtId = AlbumArtCache.getInstance().getAlbumArtPath(context, music);
				Bitmap albumArt = null;
				if (albumArtId != null)
				{
					albumArt = ArtworkCache.getInstance(context).get(albumArtId);
					if (albumArt == null)
					{
						try
						{
							albumArt = ArtworkCache.getInstance(context).loadBitmap(albumArtId, 100, 100);
							if (albumArt != null)
							{
								ArtworkCache.getInstance(context).store(albumArtId, albumArt, false);
							}
						}
						catch (IOException e)
						{
						}
					}
				}
				// A track with no art path or no loadable bitmap gets default_icon_b; with null
				// music the art stays as the layout has it.
				if (albumArt != null)
				{
					updateViews.setImageViewBitmap(R.id.albumArt_img, albumArt);
				}
				else
				{
					updateViews.setImageViewResource(R.id.albumArt_img, R.drawable.default_icon_b);
				}
			}

			// Push update for this widget to the home screen
			widgetManager.updateAppWidget(theWidgetId, updateViews);

		}
	}
}
