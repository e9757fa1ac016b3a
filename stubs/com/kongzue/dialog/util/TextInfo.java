// Stand-in for kongzue dialog v3's TextInfo (library not served): colour and size (sp) of a
// dialog text.
package com.kongzue.dialog.util;

public class TextInfo {
    private Integer fontColor;
    private int fontSize = -1;

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public Integer getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }
}
