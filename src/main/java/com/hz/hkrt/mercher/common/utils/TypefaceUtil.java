/*
 * Lazily created singleton that loads two font files from the app's assets once, through the App
 * context, and applies them to text views. getInstance uses a double-checked lock to build the
 * object, and the constructor loads both typefaces at that point. The apply methods then reuse
 * those shared Typeface objects.
 */
package com.hz.hkrt.mercher.common.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.hz.hkrt.mercher.App;

public class TypefaceUtil {

    private static TypefaceUtil instance;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    public static TypefaceUtil getInstance() {
        if (instance == null) {
            synchronized (TypefaceUtil.class) {
                if (instance == null) {
                    instance = new TypefaceUtil();
                }
            }
        }
        return instance;
    }

    private TypefaceUtil() {
        regularTypeface = Typeface.createFromAsset(App.getContext().getAssets(), "DINPro-Regular_0.otf");
        boldTypeface = Typeface.createFromAsset(App.getContext().getAssets(), "DIN Alternate Bold.ttf");
    }

    /**
     * An empty argument list does nothing, and a null view in the list throws
     * NullPointerException.
     */
    public void applyBoldTypeface(TextView... textView) {
        for (TextView tv : textView) {
            tv.setTypeface(boldTypeface);
        }
    }

    public void applyRegularTypeface(TextView... textView) {
        for (TextView tv : textView) {
            tv.setTypeface(regularTypeface);
        }
    }
}
