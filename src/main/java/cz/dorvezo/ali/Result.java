package cz.dorvezo.ali;

import java.util.Objects;
import java.util.function.Function;

/**
 * Holds either an OK value or an error; mIsOk decides which getter succeeds, while isOk and isErr
 * test the stored values for null instead.
 */
public final class Result<T, E> {
    private final T mOk;
    private final E mErr;
    private final boolean mIsOk;

    @JNI
    private Result(T mOk, E mErr, boolean mIsOk) {
        this.mOk = mOk;
        this.mErr = mErr;
        this.mIsOk = mIsOk;
    }

    public static <T, E> Result<T, E> ofErr(E err) {
        return new Result<>(null, err, false);
    }

    public static <T, E> Result<T, E> ofOk(T ok) {
        return new Result<>(ok, null, true);
    }

    /**
     * An ofErr(null) result reports false here even though getErr returns null without throwing.
     */
    @JNI
    public boolean isErr() {
        return mErr != null;
    }

    @JNI
    public boolean isOk() {
        // An ofOk(null) result reports false here, so mapOk passes it through as an error with a
        // null value.
        return mOk != null;
    }

    @JNI
    public T getOk() {
        if (!mIsOk) {
            throw new IllegalStateException("Result is not OK");
        }
        return mOk;
    }

    @JNI
    public E getErr() {
        if (mIsOk) {
            throw new IllegalStateException("Result is not ERR");
        }
        return mErr;
    }

    public <U> Result<U, E> mapOk(Function<T, U> mapper) {
        Objects.requireNonNull(mapper, "mapper cannot be null");
        if (isOk()) {
            // The mapper runs only when the OK value is non-null; its result becomes the new OK
            // value even if null.
            return new Result<>(mapper.apply(mOk), null, true);
        }
        return new Result<>(null, mErr, false);
    }

    public <U> Result<T, U> mapErr(Function<E, U> mapper) {
        Objects.requireNonNull(mapper, "mapper cannot be null");
        if (isErr()) {
            return new Result<>(null, mapper.apply(mErr), false);
        }
        // Results that are not errors keep the OK value unchanged and skip the mapper.
        return new Result<>(mOk, null, true);
    }
}
