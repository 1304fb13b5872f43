/*
 * Native code builds each BeltJNI with its first value and pushes later values through update,
 * which stores the value before calling every registered listener on the caller's thread.
 */
package cz.dorvezo.ali.belts;

import cz.dorvezo.ali.JNI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value that native code creates and keeps up to date; listeners hear of every update.
 */
@JNI
public class BeltJNI<T> {
    public interface Listener<T> {
        void onUpdate(T value);
    }

    /**
     * Copy-on-write list, so listeners can be added or removed from other threads, or from inside
     * onUpdate, while update iterates over a snapshot.
     */
    private final List<Listener<T>> mListeners = new CopyOnWriteArrayList<>();
    private volatile T mValue;

    @JNI
    public BeltJNI(T value) {
        mValue = value;
    }

    @JNI
    public void update(T value) {
        mValue = value;
        for (Listener<T> listener : mListeners) {
            listener.onUpdate(value);
        }
    }

    public T getValue() {
        return mValue;
    }

    public void addListener(Listener<T> listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener<T> listener) {
        mListeners.remove(listener);
    }
}
