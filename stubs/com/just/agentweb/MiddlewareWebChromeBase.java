// Stand-in for AgentWeb's MiddlewareWebChromeBase (library not served). The middlewares the app
// passes override nothing, so they hand every callback on unchanged; the stand-in AgentWeb installs
// the app's own chrome client directly.
package com.just.agentweb;

public class MiddlewareWebChromeBase extends WebChromeClient {
}
