package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;

/** Loads font resources. */
public final class FontLoader {
    /**
     * The typeface of the font resource fontResId; throws Resources.NotFoundException when there is
     * none. The font is loaded synchronously, so callback and handler go unused.
     */
    public static Typeface loadFont(Context context, int fontResId, TypedValue value, int style,
            Object callback, Handler handler, boolean fromLayoutInflater, boolean cachedOnly) {
        return context.getResources().getFont(fontResId);
    }
}
