// Stand-in for AgentWeb's AgentWebUIControllerImplBase (library not served). The app only passes
// null.
package com.just.agentweb;

public class AgentWebUIControllerImplBase {
}
