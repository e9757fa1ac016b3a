// Stand-in for kongzue dialog v3's DialogSettings (library not served): the global style and
// theme the app sets. The stand-in dialogs are the platform's own; the theme picks light ones.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_IOS }

    public enum THEME { LIGHT }

    public static STYLE style;
    public static THEME theme;
}
