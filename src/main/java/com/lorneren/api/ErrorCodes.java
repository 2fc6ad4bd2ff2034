/*
 * Defines server and client error codes, decides which errors are local, and maps codes to string
 * resource keys. Client codes count down from -100000, as -100001 to -100017. BaseApi uses
 * isSystemError to choose whole-request retries and getErrorMessage to fill in ExError text
 * through ResourceUtils.
 */
package com.lorneren.api;

import android.content.Context;

import com.lorneren.open.ExError;
import com.lorneren.util.ResourceUtils;

public class ErrorCodes {

	/**
	 * Compared with the envelope's "status"; any other value is a server failure.
	 */
	public static final int SUCCESS = 200;

	/**
	 * Multiplied by 1000 to form the client base, -100 × 1000 = -100000; each client code below is
	 * that base minus 1 to 17.
	 */
	public static final int ERROR_BASE_CODE  = -100;
	public static final int CODE_NULL_DATA  = 1000;
	public static final int CODE_NETWORK_DISCONNECTED = 2000;
	public static final int CODE_REQUEST_FAIL_2001 = 2001;
	public static final int CODE_JSON_PARSE_2002 = 2002;
	public static final int CODE_PARAM_2003 = 2003;
	public static final int CODE_ORDER_DUPLICATE = 3001;
	public static final int CODE_10001 = 10001;
	public static final int CODE_10002 = 10002;
	/**
	 * Not final and not read anywhere in this file.
	 */
	public static int currentErrorCode = 1002;

	/**
	 * 客户端错误码的起点，同时表示网络未连接
	 */
	public static final int CODE_CLIENT_ERROR_BASE = ERROR_BASE_CODE * 1000;
	/**
	 * 请求失败
	 */
	public static final int CODE_REQUEST_FAIL = CODE_CLIENT_ERROR_BASE - 1;
	/**
	 * 请求没有得到响应对象
	 */
	public static final int CODE_NULL_RESPONSE = CODE_CLIENT_ERROR_BASE - 2;
	/**
	 * 请求参数加密结果为空
	 */
	public static final int CODE_PARAM_INVALID = CODE_CLIENT_ERROR_BASE - 3;
	/**
	 * 请求参数拼接异常
	 */
	public static final int CODE_PARAM_EMPTY = CODE_CLIENT_ERROR_BASE - 4;
	/**
	 * 请求参数加密异常
	 */
	public static final int CODE_PARAM_ENCODE = CODE_CLIENT_ERROR_BASE - 5;
	/**
	 * 解密失败
	 */
	public static final int CODE_DECRYPT = CODE_CLIENT_ERROR_BASE - 6;
	/**
	 * 响应内容为空
	 */
	public static final int CODE_EMPTY_DATA = CODE_CLIENT_ERROR_BASE - 7;
	/**
	 * 解析失败
	 */
	public static final int CODE_JSON_PARSE = CODE_CLIENT_ERROR_BASE - 8;
	/**
	 * 请求失败, 带错误信息
	 */
	public static final int CODE_REQUEST_FAIL_WITH_MSG = CODE_CLIENT_ERROR_BASE - 9;
	/**
	 * 请求超时
	 */
	public static final int TIME_OUT = CODE_CLIENT_ERROR_BASE - 10;
	/**
	 * 请求体加密结果为空
	 */
	public static final int CODE_SIGN_PARAM = CODE_CLIENT_ERROR_BASE - 11;
	/**
	 * 请求体拼接异常
	 */
	public static final int CODE_BODY_PARAM = CODE_CLIENT_ERROR_BASE - 12;
	/**
	 * 请求体加密异常
	 */
	public static final int CODE_BODY_ENCODE = CODE_CLIENT_ERROR_BASE - 13;
	/**
	 * -100014; the only code at or below the base that isSystemError excludes, so it never
	 * triggers a whole-request retry.
	 */
	public static final int CODE_CANCELLED = CODE_CLIENT_ERROR_BASE - 14;
	public static final int CODE_UNKNOWN_15 = CODE_CLIENT_ERROR_BASE - 15;

	/**
	 * 服务端错误
	 */
	public static final int CODE_GENERIC = CODE_CLIENT_ERROR_BASE - 16;
	/**
	 * 域名解析失败
	 */
	public static final int CODE_UNKNOWN_HOST = CODE_CLIENT_ERROR_BASE - 17;

	/**
	 * @param error 异常对象
	 * @return 是否是本地造成的系统错误
	 */
	public static boolean isSystemError(ExError error) {
		// A null error counts as not local.
		if (error == null) {
			return false;
		}
		// Example: TIME_OUT (-100010) gives true, while a server code such as 3001 gives false.
		return error.getCode() <= CODE_CLIENT_ERROR_BASE
				&& error.getCode() != CODE_CANCELLED;
	}

	public static String getErrorMessage(Context ctx, int errorCode) {
		// Resolved through the application context, so any Context the caller holds works.
		return ResourceUtils.getString(ctx.getApplicationContext(), getErrorKey(errorCode));
	}

	public static String getErrorMessage(Context ctx, int errorCode, Object... params) {
		// params fill the resource's format placeholders, for example the HTTP status for
		// CODE_REQUEST_FAIL_WITH_MSG.
		return ResourceUtils.getFormattedString(ctx.getApplicationContext(), getErrorKey(errorCode), params);
	}

	private static String getErrorKey(int errorCode) {
		// Several codes share one key; for example TIME_OUT, CODE_UNKNOWN_HOST and
		// CODE_REQUEST_FAIL all show the request_fail text. Any code not listed, including an
		// unknown server code, falls to super_error_unknown.
		switch (errorCode) {
			case CODE_ORDER_DUPLICATE:
				return "super_error_order_duplicate";
			case CODE_NULL_DATA:
			case CODE_NULL_RESPONSE:
			case CODE_EMPTY_DATA:
				return "super_error_receive_null_data";
			case CODE_NETWORK_DISCONNECTED:
			case CODE_CLIENT_ERROR_BASE:
				return "super_error_network_disconnected";
			case CODE_REQUEST_FAIL_2001:
			case CODE_REQUEST_FAIL:
			case CODE_UNKNOWN_HOST:
			case TIME_OUT:
				return "super_error_request_fail";
			case CODE_JSON_PARSE_2002:
			case CODE_JSON_PARSE:
			case CODE_DECRYPT:
				return "super_error_json_parse";
			case CODE_PARAM_2003:
			case CODE_BODY_ENCODE:
			case CODE_PARAM_ENCODE:
			case CODE_PARAM_EMPTY:
			case CODE_PARAM_INVALID:
			case CODE_BODY_PARAM:
			case CODE_SIGN_PARAM:
				return "super_error_request_param";
			case CODE_REQUEST_FAIL_WITH_MSG:
				return "super_error_request_fail_with_msg";
			case CODE_10001:
			case CODE_10002:
			case CODE_CANCELLED:
			case CODE_UNKNOWN_15:
			case CODE_GENERIC:
			default:
				return "super_error_unknown";
		}
	}


}
