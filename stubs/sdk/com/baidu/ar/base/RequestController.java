// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.base;

/**
 * A cloud request the engine hands over (state 2504) for the app to start. The stand-in engine
 * makes no cloud requests, so starting one does nothing.
 */
public class RequestController {
    public void startRequest() {
    }
}
