/*
 * Holds the parsed reply envelope: status code, message, typed data and meta carrying the server
 * tid.
 */
package com.lorneren.api;

class ApiResponse<T> {

	/**
	 * Starts at -1, so a response whose code was never set is never treated as success (SUCCESS is
	 * 200).
	 */
	private int code = -1;

	private String msg;

	private T data;

	private ApiMeta meta;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public ApiMeta getMeta() {
		return meta;
	}

	public void setMeta(ApiMeta meta) {
		this.meta = meta;
	}

	@Override
	public String toString() {
		return "{"
				+ "\"code\":" + code
				+ ",\"msg\":\"" + msg + "\""
				+ ",\"data\":" + data
				+ ",\"meta\":" + meta
				+ '}';
	}

	public boolean isSuccess() {
		return code == ErrorCodes.SUCCESS;
	}

	public String getMetaTid() {
		// Returns "" only when meta is absent; BaseApi always sets a meta, whose tid may still be
		// unset.
		return meta == null ? "" : meta.getTid();
	}

}
