/*
 * Either a value (Success) or a reason for failure (Failure); check isSuccess before getResult.
 */
package com.peldano.util.functional;

public interface Result<T> {
    boolean isSuccess();

    T getResult();
}
