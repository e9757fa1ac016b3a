// Does the part of blankj's bus Gradle plugin, which the Maven build lacks: registers the app's
// BusUtils subscribers (tag, class, method, parameter, sticky, thread) through the package-private
// BusUtils.registerBus4Test. Handlers run on the main thread, since they update views.
// Call BusRegistry.init() once, before the first BusUtils.register.
package com.blankj.utilcode.util;

public final class BusRegistry {
    private static boolean registered;

    public static synchronized void init() {
        if (registered) return;
        registered = true;
        String home = "com.hz.hkrt.mercher.business.HomeActivity";
        BusUtils.registerBus4Test("TagNoParam", home, "noParamFun", "", "", false, "MAIN", 0);
        BusUtils.registerBus4Test("TagOneParam", home, "oneParamFun", "java.lang.String", "obj", false, "MAIN", 0);
        BusUtils.registerBus4Test("TagStickyParam", home, "oneStickyParam", "java.lang.String", "obj", true, "MAIN", 0);
        BusUtils.registerBus4Test("TagOneParam", "com.hz.hkrt.mercher.business.home.DebtBookActivity",
                "oneParamFun", "java.lang.String", "message", false, "MAIN", 0);
        BusUtils.registerBus4Test("TagOneParam", "com.hz.hkrt.mercher.business.home.WakeLockEverActivity",
                "oneParamFun", "java.lang.String", "message", false, "MAIN", 0);
    }
}
