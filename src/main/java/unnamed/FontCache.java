/*
 * Loads each typeface from fonts/<name>.ttf in the assets once and reuses it. The lookup is
 * synchronized on the table so two callers cannot both load the same font. A null name throws,
 * since Hashtable rejects null keys.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    private static final Hashtable fontCache = new Hashtable();

    public static Typeface getTypeface(Context context, String fontname) {
        synchronized (fontCache) {
            if (!fontCache.containsKey(fontname)) {
                Typeface t = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s.ttf", fontname));
                fontCache.put(fontname, t);
                Logger.debug("DebugState", "Putting into cache font : " + fontname);
            }
            return (Typeface) fontCache.get(fontname);
        }
    }
}
