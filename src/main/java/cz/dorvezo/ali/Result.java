/*
 * Wraps one outcome as either a success value or an error value, built only through the two static
 * factories. Callers check isOk or isErr before reading the matching side, or transform one side
 * while the other is carried through unchanged.
 */
package cz.dorvezo.ali;

import java.util.Objects;
import java.util.function.Function;

/**
 * Holds either an OK value or an error; mIsOk decides which it is, whatever the value.
 */
public final class Result<T, E> {
    private final T mOk;
    private final E mErr;
    private final boolean mIsOk;

    @JNI
    private Result(T ok, E err, boolean isOk) {
        mOk = ok;
        mErr = err;
        mIsOk = isOk;
    }

    public static <T, E> Result<T, E> ofErr(E err) {
        return new Result<>(null, err, false);
    }

    public static <T, E> Result<T, E> ofOk(T ok) {
        return new Result<>(ok, null, true);
    }

    @JNI
    public boolean isErr() {
        return !mIsOk;
    }

    @JNI
    public boolean isOk() {
        return mIsOk;
    }

    /**
     * Throws IllegalStateException on an error result, so callers should check isOk first; an OK
     * result built with a null value returns null here.
     */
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

    /**
     * The mapper runs only on an OK result: ofOk(2) mapped with x -> x * 10 gives an OK result
     * holding 20, while ofErr("e") yields a new error result still holding "e" and never calls the
     * mapper.
     */
    public <U> Result<U, E> mapOk(Function<T, U> mapper) {
        Objects.requireNonNull(mapper, "mapper cannot be null");
        if (isOk()) {
            // The mapper's result becomes the new OK value even if null.
            return new Result<>(mapper.apply(mOk), null, true);
        }
        // A new instance is built because the OK type changes from T to U.
        return new Result<>(null, mErr, false);
    }

    /**
     * Mirror of mapOk: the mapper runs only on an error result, and an OK result keeps its value
     * under the new error type.
     */
    public <U> Result<T, U> mapErr(Function<E, U> mapper) {
        Objects.requireNonNull(mapper, "mapper cannot be null");
        if (isErr()) {
            return new Result<>(null, mapper.apply(mErr), false);
        }
        return new Result<>(mOk, null, true);
    }
}
