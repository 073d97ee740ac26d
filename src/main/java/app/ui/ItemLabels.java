package app.ui;

import android.view.View;
import android.widget.Toast;

/** Shows a short label for a tapped item. */
public final class ItemLabels {
    public static void show(View anchor, String text) {
        Toast.makeText(anchor.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
