package com.belmenix.nplayer_1.widget;

/** The third widget size: its own receiver and layout (widget_provider_4). */
public class WidgetProvider4 extends WidgetProvider1 {
}
