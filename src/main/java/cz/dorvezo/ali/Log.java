/*
 * Each Log instance tags its lines with the simple name of the class it was given, and each level
 * method passes the text to the matching android.util.Log call.
 */
package cz.dorvezo.ali;

/**
 * A tagged logger over android.util.Log; the message is formatted only when arguments are given.
 */
public class Log {
    private final String mTag;

    public Log(Class<?> cls) {
        mTag = cls.getSimpleName();
    }

    public void debug(String format, Object... args) {
        android.util.Log.d(mTag, format(format, args));
    }

    public void info(String format, Object... args) {
        android.util.Log.i(mTag, format(format, args));
    }

    public void warning(String format, Object... args) {
        android.util.Log.w(mTag, format(format, args));
    }

    public void error(String format, Object... args) {
        android.util.Log.e(mTag, format(format, args));
    }

    public void fail(String format, Object... args) {
        android.util.Log.wtf(mTag, format(format, args));
    }

    /**
     * With no arguments the text goes out as it is, so a plain message such as "100%" never
     * reaches String.format, which would throw on the trailing percent sign.
     */
    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }
}
