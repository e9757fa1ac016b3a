// Stand-in for AgentWeb's DefaultWebClient (library not served): only the option type the app
// passes (always null).
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
    }
}
