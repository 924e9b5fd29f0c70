/*
 * Shows an image fetched from a URL: when ArtworkCache already holds the bitmap it is set at once,
 * otherwise the placeholder is shown and the request is handed to NetworkTaskManager with this
 * view as the NetworkCallback. The current URL in imageUrl is the shared state. loadImage sets it,
 * onData and onError act only on results whose first argument equals it, and detaching clears it
 * along with the image. The background removed on detach is kept and put back on the next attach
 * unless another one was set meanwhile.
 */
package com.belmenix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppConfig;
import unnamed.ArtworkCache;
import unnamed.ImageCallback;
import unnamed.Logger;
import unnamed.NetworkCallback;
import unnamed.NetworkResult;
import unnamed.NetworkTaskManager;

/**
 * Image view that loads its image asynchronously from an URL, taking it from ArtworkCache when possible.
 **/

public class AutoImageView extends ImageView implements NetworkCallback {

    /**
     * A repeat loadImage with the URL held here does nothing, so a current image is not fetched
     * twice; null means no URL is current.
     */
    private String imageUrl;
    /**
     * -1 means no placeholder; every placeholder step checks for it before calling
     * setImageResource.
     */
    private int placeholderResId = -1;
    /**
     * When false, loadImage works out a target size and uses the size-ranged task-manager calls;
     * when true it uses the calls without a size.
     */
    private boolean sizeAware = false;
    private boolean ignoreCache = false;
    /**
     * Background removed on detach, put back when the view is attached again.
     */
    private Drawable detachedBackground;

    /**
     * XML image view resource creation.
     */
    public AutoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The drawable given as android:src in XML doubles as the placeholder; the value is -1
        // when the attribute is absent.
        placeholderResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1);
        
        disableDrawingCache();
    }

    public AutoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        placeholderResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1);
        
        disableDrawingCache();
    }

    /**
     * Code-only constructor: there is no placeholder until setPlaceholderResId is called, and
     * drawing-cache behaviour is left unchanged.
     */
    public AutoImageView(Context context) {
        super(context);
    }

    private void disableDrawingCache() {
        setWillNotCacheDrawing(true);
    }
    
    /**
     * Image view will not load any image from cache, will always download new one.
     */
    public void setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
    }

    /**
     * XML image resource id to be used as placeholder drawable on start of loading.
     * Defaults to android:src attribute value from XML.
     */
    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    /**
     * Main method to trigger image loading.
     */
	public void loadImage(String imageUrl, ImageCallback callback) {
        // A null URL shows the placeholder and forgets the current URL, so a later call with any
        // URL, even the previous one, loads again. A non-null URL equal to the current one skips
        // both branches, and its callback is never called.
        if (imageUrl == null) {
            if (placeholderResId != -1) {
                setImageResource(placeholderResId);
            }

            this.imageUrl = null;
        } else if (!imageUrl.equals(this.imageUrl)) {
            // Stored before the fetch starts so onData can tell this request's result from an
            // older one.
            this.imageUrl = imageUrl;

            Context context = getContext();

            // On a cache hit the bitmap is set synchronously, and the callback runs before
            // loadImage returns.
            if (!ignoreCache && ArtworkCache.getInstance(context).contains(imageUrl)) {
                Bitmap bitmap = ArtworkCache.getInstance(context).get(imageUrl);

                releaseDrawable();
                setImageBitmap(bitmap);

                if (callback != null) {
                    callback.onImageLoaded();
                }
            } else {
                // On a cache miss the old image is replaced by the placeholder until onData
                // arrives.
                if (placeholderResId != -1) {
                    setImageResource(placeholderResId);
                }

                if (!sizeAware) {
                    // The size falls back step by step: laid-out size, then measured size, then
                    // layout params. For example, before the first layout both width and height
                    // are 0, so layout params of 120 by 80 would be used.
                    int availableWidth = getWidth();
                    int availableHeight = getHeight();

                    if (availableWidth <= 0 || availableHeight <= 0) {
                        availableWidth = getMeasuredWidth();
                        availableHeight = getMeasuredHeight();
                    }

                    // Layout params may hold MATCH_PARENT (-1) or WRAP_CONTENT (-2), and those
                    // values are passed on as they are.
                    if ((availableWidth <= 0 || availableHeight <= 0) && getLayoutParams() != null) {
                        availableWidth = getLayoutParams().width;
                        availableHeight = getLayoutParams().height;
                    }

                    if (AppConfig.debug) {
                        Logger.info("n7commons", "AutoImageView layout : (" + availableWidth + ", " + availableHeight + ").");
                    }

                    // URLs beginning with "file" go to the data-based task-manager calls and all
                    // others to the cached ones; the callback travels with the request and comes
                    // back in the result's arguments.
                    if (imageUrl.startsWith("file")) {
                        NetworkTaskManager.getInstance().executeWithDataRange(this, context, imageUrl, availableWidth, availableHeight, callback);
                    } else {
                        NetworkTaskManager.getInstance().executeCached(this, context, imageUrl, availableWidth, availableHeight, callback);
                    }
                } else {
                    if (imageUrl.startsWith("file")) {
                        NetworkTaskManager.getInstance().executeWithData(this, context, imageUrl, callback);
                    } else {
                        NetworkTaskManager.getInstance().executeCachedDefault(this, context, imageUrl, callback);
                    }
                }
            }
        }
    }

    public void loadImage(String imageUrl) {
        loadImage(imageUrl, null);
    }
    
    @Override
    public void setImageURI(Uri uri) {
        // A null URI shows the placeholder but, unlike loadImage(null), leaves imageUrl as it was.
        if (uri == null) {
            if (placeholderResId != -1) {
                setImageResource(placeholderResId);
            }
        } else {
            // Any non-null URI goes through the asynchronous loader as its string form.
            loadImage(uri.toString(), null);
        }
    }

    @Override
    public void onData(NetworkResult error, Object bitmap) {
        // The result counts only if its first argument equals the current URL, so an older result
        // is dropped after a newer loadImage or a detach, when imageUrl is null. A second argument
        // that is an ImageCallback is told of the success.
        if (error.args.length > 0 && error.args[0] instanceof String && ((String) error.args[0]).equals(imageUrl)) {
            releaseDrawable();

            setImageBitmap((Bitmap) bitmap);

            if (error.args.length > 1 && error.args[1] instanceof ImageCallback) {
                ImageCallback callback = (ImageCallback) error.args[1];

                if (callback != null) {
                    callback.onImageLoaded();
                }
            }
        }
    }

    @Override
    public void onError(NetworkResult error) {
        // On a match, the placeholder or previous image stays and only the callback hears of the
        // failure.
        if (error == null || error.args == null) {
            return;
        }

        if (error.args.length > 0 && error.args[0] instanceof String && ((String) error.args[0]).equals(imageUrl)) {
            if (error.args.length > 1 && error.args[1] instanceof ImageCallback) {
                ImageCallback callback = (ImageCallback) error.args[1];

                if (callback != null) {
                    callback.onImageLoadingError();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The saved background comes back only if none was set while detached; the saved reference
        // is dropped either way.
        if (detachedBackground != null && getBackground() == null) {
            setBackgroundDrawable(detachedBackground);
        }
        detachedBackground = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The background's callback is cleared so it no longer refers back to this view, and the
        // drawable is kept for onAttachedToWindow.
        if (getBackground() != null) {
            detachedBackground = getBackground();
            getBackground().setCallback(null);
            setBackgroundDrawable(null);
        }

        // The image is released and cleared before super runs.
        releaseDrawable();
        setImageDrawable(null);
        // The image is cleared, so the URL is forgotten and a later request for it loads again.
        imageUrl = null;

        super.onDetachedFromWindow();
    }

    private void releaseDrawable() {
        // Clears the current drawable's callback and cancels its scheduled frames, so it cannot
        // invalidate this view once replaced. It is called before each new bitmap is set and on
        // detach.
        Drawable oldDrawable = getDrawable();
        if (oldDrawable != null) {
            oldDrawable.setCallback(null);
            unscheduleDrawable(oldDrawable);
        }
    }

}
