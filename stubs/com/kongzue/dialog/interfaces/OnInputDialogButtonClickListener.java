// Stand-in for kongzue dialog v3's OnInputDialogButtonClickListener (library not served).
// Gets the text typed into the input dialog; returning true keeps the dialog open.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnInputDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
