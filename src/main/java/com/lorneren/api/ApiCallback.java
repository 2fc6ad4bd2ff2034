/*
 * Receives either the parsed result or an ExError for one request.
 */
package com.lorneren.api;

import com.lorneren.open.ExError;

public interface ApiCallback<T> {
	void onSuccess(T result);

	void onError(ExError error);
}
