// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.bean;

/**
 * A page that a case asks the app to open (state 2501).
 */
public class BrowserBean {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
