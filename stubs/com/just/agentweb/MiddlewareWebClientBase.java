// Stand-in for AgentWeb's MiddlewareWebClientBase (library not served). The middlewares the app
// passes override nothing, so they hand every callback on unchanged; the stand-in AgentWeb installs
// the app's own client directly.
package com.just.agentweb;

public class MiddlewareWebClientBase extends WebViewClient {
}
