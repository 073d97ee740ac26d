// Stand-in for Material NavigationView.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import rentatro.guru.genshin.R;

/**
 * NavigationView: the items of the menu named by its menu attribute, one tappable row each (the
 * row's id is the item's id); a tap goes to the listener, and a handled checkable item is checked.
 */
public class NavigationView extends LinearLayout {
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public interface OnNavigationItemSelectedListener {
        /** True when the item is handled (a checkable one is then checked). */
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.menu = new PopupMenu(context, this).getMenu();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        a.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, this.menu);
        }
        for (int i = 0; i < this.menu.size(); i++) {
            final MenuItem item = this.menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NavigationView.this.listener != null && NavigationView.this.listener.onNavigationItemSelected(item) && item.isCheckable()) {
                        setCheckedItem(item.getItemId());
                    }
                }
            });
            addView(row);
        }
        showChecked();
    }

    /** setNavigationItemSelectedListener */
    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Checks the item with that id (the others of its single-choice group are unchecked). */
    public void setCheckedItem(int id) {
        MenuItem item = this.menu.findItem(id);
        if (item != null) {
            item.setChecked(true);
            showChecked();
        }
    }

    public Menu getMenu() {
        return this.menu;
    }

    private void showChecked() {
        for (int i = 0; i < this.menu.size(); i++) {
            MenuItem item = this.menu.getItem(i);
            View row = findViewById(item.getItemId());
            if (row != null) {
                row.setBackgroundColor(item.isChecked() ? Color.rgb(0xC5, 0xCA, 0xE9) : Color.TRANSPARENT);
            }
        }
    }
}
