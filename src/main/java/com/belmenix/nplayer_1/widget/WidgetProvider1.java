package com.belmenix.nplayer_1.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import unnamed.WidgetUpdater;

/**
 * Home-screen player widget. New widgets get their buttons at once; the track comes from
 * AudioProxyService2, which the "refresh" start binds to the audio service.
 */
public class WidgetProvider1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int id : appWidgetIds) {
			WidgetUpdater.updateWidgets(context, id);
		}
		Intent intent = new Intent(context, AudioProxyService2.class);
		intent.setAction("refresh");
		context.startService(intent);
	}
}
