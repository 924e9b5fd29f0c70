/*
 * Applies a font chosen in layout XML: the three-argument constructor, which the two-argument one
 * delegates to, reads textStyle and sets the typeface FontCache.getTypeface returns for that name,
 * while the context-only constructor sets none.
 */
package com.belmenix.nplayer_1.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belmenix.nplayer_1.R;

import unnamed.FontCache;

/**
 * TextView whose textStyle attribute names a font in assets/fonts.
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
		String font = a.getString(R.styleable.FontTextView_textStyle);
		// Recycled once the string has been read, because the array must not be used after this.
		a.recycle();
		if (font != null && !isInEditMode())
			setTypeface(FontCache.getTypeface(context, font));
	}
}
