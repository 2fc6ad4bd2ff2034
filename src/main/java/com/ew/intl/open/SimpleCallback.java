/*
 * A single-method callback that delivers only a value, with no error path.
 */
package com.ew.intl.open;

/**
 * Result of a call that cannot fail (failures give an empty or default value).
 */
public interface SimpleCallback<T> {
    void callback(T data);
}
