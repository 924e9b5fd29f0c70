// Stand-in for org.miscwidgets.widget.ImageViewImp: a plain ImageView.
package org.miscwidgets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewImp extends ImageView {
	public ImageViewImp(Context context) {
		super(context);
	}

	public ImageViewImp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
