/*
 * Single-method callback that hands back one value of type T.
 */
package com.lorneren.open;

public interface SimpleCallback<T> {
    void callback(T t);
}
