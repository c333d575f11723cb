package com.peldano.util;

/**
 * Assertions that the app keeps in every build; a failed one throws an unchecked exception.
 */
public class Guard {
    public static void AssertIsNotNull(Object object) {
        if (null == object) {
            Fail("Object is null.");
        }
    }

    public static void AssertIsTrue(boolean condition) {
        AssertIsTrue(condition, "Condition is false.");
    }

    public static void AssertIsTrue(boolean condition, String message) {
        if (false == condition) {
            Fail(message);
        }
    }

    public static void Fail(String message) {
        throw new IllegalStateException(message);
    }
}
