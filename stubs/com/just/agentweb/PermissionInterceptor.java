// Stand-in for AgentWeb's PermissionInterceptor (library not served). The app only passes null.
package com.just.agentweb;

public interface PermissionInterceptor {
}
