// Stand-in for xUtils' entry class (not served by any registry): only the application holder that
// x.Ext.init sets and x.app() returns.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application app;

    public static Application app() {
        return app;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
