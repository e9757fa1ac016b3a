package com.hz.hkrt.mercher;

import com.blankj.utilcode.util.NetworkUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * In the tests the network is this machine, where the replacement server answers: utilcode's
 * isAvailable() would probe outside hosts (a DNS lookup, then a ping), so it answers here.
 */
@Implements(NetworkUtils.class)
public class ShadowNetworkUtils {

    @Implementation
    protected static boolean isAvailable() {
        return true;
    }
}
