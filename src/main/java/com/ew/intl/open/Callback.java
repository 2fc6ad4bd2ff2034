/*
 * The result callback used throughout the SDK, for example by ActivitySignIn and
 * OrderCreator.createOrder.
 */
package com.ew.intl.open;

/**
 * Result of an asynchronous SDK call: exactly one of the two methods runs.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onError(ExError error);
}
