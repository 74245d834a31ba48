// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.bean;

/**
 * The case that the engine has loaded.
 */
public class ARResource {
    private final String key;

    public ARResource(String key) {
        this.key = key;
    }
}
