// Stand-in for the Xiaomi push SDK's MiPushCommandMessage (not served).
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
