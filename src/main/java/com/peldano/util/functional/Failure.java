package com.peldano.util.functional;

import com.peldano.util.Guard;

/**
 * A failed result holds only its reason; asking it for a result fails through Guard.
 */
public class Failure<T> implements Result<T> {
    private final String message;

    public Failure(String message) {
        this.message = message;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public T getResult() {
        Guard.Fail(message);
        return null;
    }
}
