package app.billing;

import rentatro.guru.genshin.MainActivity;

import com.google.android.material.navigation.NavigationView;

import tasks.OnCompleteListener;
import tasks.Task;

/**
 * Any task completion, success or failure, makes ads visible again. The type argument is ignored.
 */
public final class DrawerCompleteListener implements NavigationView.a_2, OnCompleteListener {
    public final MainActivity activity;

    public DrawerCompleteListener(MainActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void d(Task task) {
        this.activity.postAdVisibility(true);
    }
}
