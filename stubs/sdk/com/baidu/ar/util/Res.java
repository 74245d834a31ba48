// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.util;

import android.content.Context;

/**
 * Reads the app's string resources by name. ARController sets the context when it is made.
 */
public class Res {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getString(String name) {
        int id = sContext.getResources().getIdentifier(name, "string", sContext.getPackageName());
        return sContext.getString(id);
    }
}
