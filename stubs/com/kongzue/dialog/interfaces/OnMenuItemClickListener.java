// Stand-in for kongzue dialog v3's OnMenuItemClickListener (library not served).
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
