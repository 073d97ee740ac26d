package ui;

import android.view.View;
import android.widget.Toast;

/**
 * Short messages shown to the user over a view of the current screen.
 */
public final class Messages {

    private Messages() {
    }

    public static void showError(View view, String text) {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(View view, int textId) {
        showError(view, view.getContext().getString(textId));
    }
}
