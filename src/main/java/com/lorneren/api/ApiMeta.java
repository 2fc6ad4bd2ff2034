/*
 * Holds the tid read from a response's meta object; toString renders it as a one-field JSON
 * object.
 */
package com.lorneren.api;

/**
 * The response's "meta": the server's tid for the request.
 */
class ApiMeta {
	private String tid;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	@Override
	public String toString() {
		return "{\"tid\":\"" + tid + "\"}";
	}
}
