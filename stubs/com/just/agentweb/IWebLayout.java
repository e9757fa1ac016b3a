// Stand-in for AgentWeb's IWebLayout (library not served). The app only passes null.
package com.just.agentweb;

public interface IWebLayout {
}
