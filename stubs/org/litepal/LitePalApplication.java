// Stand-in for LitePal's LitePalApplication (library not served): an Application that hands its
// context to the stand-in LitePal.
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
    }
}
