package com.belmenix.nplayer_1.widget;

/** The second widget size: its own receiver and layout (widget_provider_2). */
public class WidgetProvider2 extends WidgetProvider1 {
}
