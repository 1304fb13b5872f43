/*
 * An Application subclass that, in onCreate, stores itself in a static field, passes itself to
 * AndroidUtil and registers one CallLogService in a class-keyed map. getApplicationCtx and
 * getService read that static instance afterwards.
 */
package cz.dorvezo.startup;

import android.app.Application;
import android.content.Context;

import cz.dorvezo.ali.AndroidUtil;
import cz.dorvezo.softphone.history.calllog.service.CallLogService;

import java.util.HashMap;
import java.util.Map;

public class Embryo extends Application {
    private static Embryo sInstance;

    private final Map<Class<?>, Object> mServices = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AndroidUtil.setContext(this);
        mServices.put(CallLogService.class, new CallLogService());
    }

    public static Context getApplicationCtx() {
        return sInstance;
    }

    /**
     * An unregistered class gives null. A call before onCreate fails on the still-null instance.
     */
    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(sInstance.mServices.get(serviceClass));
    }
}
