// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.bean;

/**
 * A tracking result (state 40001). The app only casts it.
 */
public class TrackRes {
}
