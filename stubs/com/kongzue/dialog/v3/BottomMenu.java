// Stand-in for kongzue dialog v3's BottomMenu (library not served): a platform AlertDialog list
// at the bottom of the screen.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Shows the list at once with no cancel button; the library's bottom menu adds one below the
 * items.
 */
public class BottomMenu extends BaseDialog {

    private BottomMenu(AppCompatActivity activity) {
        super(activity);
    }

    public static BottomMenu show(AppCompatActivity activity, String[] menuTexts, OnMenuItemClickListener listener) {
        BottomMenu bottomMenu = new BottomMenu(activity);
        AlertDialog alert = bottomMenu.alertBuilder()
                .setItems(menuTexts, (d, which) -> {
                    if (listener != null) listener.onClick(menuTexts[which], which);
                })
                .create();
        alert.getWindow().setGravity(Gravity.BOTTOM);
        bottomMenu.dialog = alert;
        alert.show();
        return bottomMenu;
    }
}
