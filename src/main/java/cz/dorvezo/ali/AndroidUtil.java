/*
 * Holds the application context, set once through setContext, and a handler on the main looper, so
 * static helpers can reach resources, system services and the main thread. getResources and
 * getSystemService need setContext to have been called first.
 */
package cz.dorvezo.ali;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

public final class AndroidUtil {
    public static Handler handler = new Handler(Looper.getMainLooper());

    private static Context sContext;

    private AndroidUtil() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static <T> T getSystemService(Class<T> serviceClass) {
        return sContext.getSystemService(serviceClass);
    }
}
