/*
 * Wraps a value: isSuccess is always true, and getResult returns the value it was given, which may
 * be null.
 */
package com.peldano.util.functional;

public class Success<T> implements Result<T> {
    private final T result;

    public Success(T result) {
        this.result = result;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public T getResult() {
        return result;
    }
}
