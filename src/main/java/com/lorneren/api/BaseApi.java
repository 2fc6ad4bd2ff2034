/*
 * Runs one encrypted POST request against an ordered list of domains and reports a typed result
 * through ApiCallback. execute moves the work onto apiExecutor. There, prepareRequest builds and
 * encrypts the query and body into requestConfig, sendRequest checks preconditions and the
 * network, and requestServer tries each domain in turn by recursing through onServerFail. A good
 * reply is decrypted, checked and parsed by the subclass's parseData, then passed to
 * notifySuccess; failures go through notifyFailure, which may sleep and rerun sendRequest. The
 * subclass's API name selects the domain group and the cached preferred domain.
 */
package com.lorneren.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorneren.bean.DomainGroup;
import com.lorneren.config.DataManager;
import com.lorneren.core.CacheManager;
import com.lorneren.core.ContextHolder;
import com.lorneren.net.HttpClient;
import com.lorneren.net.HttpRequest;
import com.lorneren.net.HttpResponse;
import com.lorneren.net.RequestMethod;
import com.lorneren.open.ExError;
import com.lorneren.util.AesUtils;
import com.lorneren.util.JsonUtils;
import com.lorneren.util.LogUtils;
import com.lorneren.util.MapUtils;
import com.lorneren.util.NetworkUtils;
import com.lorneren.util.StringUtils;
import com.lorneren.util.ThreadUtils;
import com.lorneren.util.concurrent.ExecutorProvider;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

abstract class BaseApi<T> {

	protected Context mCtx = ContextHolder.getContext();
	/**
	 * Both executors can be replaced by the setters, which ignore null.
	 */
	protected Executor apiExecutor = ExecutorProvider.getWorkExecutor();
	protected Executor callbackExecutor = ExecutorProvider.getCallbackExecutor();

	/**
	 * 接口序号，用于日志前缀
	 */
	protected final int apiIndex;
	/**
	 * 域名组
	 *
	 * @see DomainGroup
	 */
	protected final DomainGroup domains;
	/**
	 * May stay null; results and errors are then dropped silently.
	 */
	protected ApiCallback<T> callback;

	/**
	 * 请求配置
	 */
	protected HttpRequest requestConfig;
	/**
	 * TreeMaps, so parameters are iterated in key order when built into strings.
	 */
	protected TreeMap<String, Object> queryParams;
	protected TreeMap<String, Object> bodyParams;

	/**
	 * 请求流水标记
	 */
	protected String tid;
	/**
	 * 该任务的请求次数
	 */
	protected int requestCount = 0;

	/**
	 * Selects the domain group and is the cache key under which the successful domain index is
	 * stored.
	 */
	protected abstract String getApiName();

	protected abstract String getLogTag();

	protected abstract T parseData(JSONObject data) throws Exception;

	protected String getUrlSuffix() {
		return "";
	}

	/**
	 * In seconds; retryAfterDelay multiplies this by 1000 and blocks the request thread for that
	 * long.
	 */
	protected int getRetryDelaySeconds() {
		return 2;
	}

	/**
	 * Errors for which onServerFail moves on to the next domain instead of failing at once;
	 * needRetry excludes these codes from whole-request retries.
	 */
	protected boolean isRetryableError(int errorCode) {
		switch (errorCode) {
			case ErrorCodes.CODE_REQUEST_FAIL_WITH_MSG:
			case ErrorCodes.TIME_OUT:
			case ErrorCodes.CODE_REQUEST_FAIL:
			case ErrorCodes.CODE_UNKNOWN_HOST:
			case ErrorCodes.CODE_EMPTY_DATA:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Caps how many times sendRequest runs. notifyFailure retries only while requestCount is below
	 * this, so 1 means a single attempt and 3 means up to three.
	 */
	protected int getMaxRetries() {
		return 1;
	}

	/**
	 * 所有域名都请求失败时，是否在缓存中设置失败标记
	 *
	 * @return true, 则需要
	 */
	protected boolean clearRecordOnFail() {
		return false;
	}

	public BaseApi(int apiIndex) {
		this.apiIndex = apiIndex;
		// tid is set before sortDomains so the sort logs already carry it.
		tid = StringUtils.randomString(8);
		// Works on a new DomainGroup built from the cached group, so reordering it leaves the
		// cached group's order unchanged for findDomainIndex.
		domains = new DomainGroup(findDomainGroup());
		sortDomains();
	}

	/**
	 * @return 该接口对应的域名组对象
	 */
	private DomainGroup findDomainGroup() {
		return CacheManager.getInstance().getDomainConfig().getDomainGroup(getApiName());
	}

	public void putQueryParam(String key, Object value) {
		putQueryParam(key, value, true);
	}

	public void putQueryParam(String key, Object value, boolean include) {
		// An empty key is ignored; include is passed on to MapUtils with the value.
		if (StringUtils.isEmpty(key)) {
			return;
		}
		if (queryParams == null) {
			queryParams = new TreeMap<>();
		}
		MapUtils.put(queryParams, key, value, include);
	}

	public void putQueryParams(Map<String, Object> map) {
		putQueryParams(map, true);
	}

	public void putQueryParams(Map<String, Object> map, boolean include) {
		// A null or empty map returns before the TreeMap is created.
		if (map == null || map.isEmpty()) {
			return;
		}
		if (queryParams == null) {
			queryParams = new TreeMap<>();
		}
		MapUtils.putAll(map, queryParams, include);
	}

	public void putBodyParam(String key, Object value) {
		putBodyParam(key, value, true);
	}

	public void putBodyParam(String key, Object value, boolean include) {
		if (StringUtils.isEmpty(key)) {
			return;
		}
		if (bodyParams == null) {
			bodyParams = new TreeMap<>();
		}
		MapUtils.put(bodyParams, key, value, include);
	}

	public void putBodyParams(Map<String, Object> map) {
		putBodyParams(map, true);
	}

	public void putBodyParams(Map<String, Object> map, boolean include) {
		if (map == null || map.isEmpty()) {
			return;
		}
		if (bodyParams == null) {
			bodyParams = new TreeMap<>();
		}
		MapUtils.putAll(map, bodyParams, include);
	}

	/**
	 * @param callback 处理结果回调
	 * @return 自己
	 */
	public BaseApi<T> setCallback(ApiCallback<T> callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * @param apiExecutor 请求操作执行环境
	 * @return 自己
	 */
	public BaseApi<T> setApiExecutor(Executor apiExecutor) {
		if (apiExecutor != null) {
			this.apiExecutor = apiExecutor;
		}
		return this;
	}

	/**
	 * @param callbackExecutor 回调操作执行环境
	 * @return 自己
	 */
	public BaseApi<T> setCallbackExecutor(Executor callbackExecutor) {
		if (callbackExecutor != null) {
			this.callbackExecutor = callbackExecutor;
		}
		return this;
	}

	public void execute() {
		apiExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Everything up to posting the callback runs on apiExecutor, including retry
				// sleeps; sendRequest is called here only if prepareRequest produced a config.
				prepareRequest();

				if (requestConfig != null) {
					sendRequest();
				}
			}
		});
	}

	protected void sendRequest() {
		// Counted before any check, so a precondition or network failure also uses up one attempt.
		requestCount++;

		LogUtils.d(getTag(), getLogPrefix() + "requestInner: \u7b2c " + requestCount + " \u6b21\u8bf7\u6c42");

		ExError checkError = checkPreconditions();
		if (checkError != null) {
			notifyFailure(checkError);
			return;
		}

		if (!isNetworkAvailable()) {
			//网络未连接
			failWithCode(ErrorCodes.CODE_CLIENT_ERROR_BASE);
			return;
		}

		// The config is built once. Later attempts reuse it, and it is rebuilt only if an earlier
		// prepareRequest left it null; a failed rebuild has already been reported.
		if (requestConfig == null) {
			prepareRequest();
			if (requestConfig == null) {
				return;
			}
		} else {
			// A whole-request retry starts again from the first domain.
			requestConfig.setUrl(getDomainUrl(0));
		}

		LogUtils.d(getTag(), getLogPrefix() + "RequestConfig: " + requestConfig);
		// Each attempt starts at index 0 of the sorted list, which holds the domain that last
		// succeeded.
		requestServer(0);
	}

	/**
	 * 从 domainIndex 开始请求
	 *
	 * @param domainIndex 开始请求的域名在域名组中的索引
	 */
	protected void requestServer(int domainIndex) {
		LogUtils.d(getLogTag(), getLogPrefix() + "doRequestServer: domainIndex: " + domainIndex);

		HttpResponse httpResp;

		try {
			// The call runs synchronously on this thread; toExError maps any exception, so
			// timeouts and unknown hosts become codes that move on to the next domain.
			httpResp = HttpClient.execute(requestConfig);
		} catch (Exception ex) {
			LogUtils.w(getTag(), getLogPrefix() + "doRequestServer: Exception: " + ex);
			onServerFail(toExError(ex), domainIndex);
			return;
		}

		if (httpResp == null) {
			onServerFail(buildError(ErrorCodes.CODE_NULL_RESPONSE), domainIndex);
			return;
		}

		LogUtils.d(getTag(), getLogPrefix() + "resp: " + httpResp);

		// A status other than 200 becomes CODE_REQUEST_FAIL_WITH_MSG with the HTTP status
		// formatted into its message.
		if (httpResp.getResponseCode() != HttpURLConnection.HTTP_OK) {
			onServerFail(new ExError(ErrorCodes.CODE_REQUEST_FAIL_WITH_MSG,
					ErrorCodes.getErrorMessage(mCtx, ErrorCodes.CODE_REQUEST_FAIL_WITH_MSG, httpResp.getResponseCode())
			), domainIndex);
			return;
		}
		if (StringUtils.isEmpty(httpResp.getResponseBody())) {
			onServerFail(buildError(ErrorCodes.CODE_EMPTY_DATA), domainIndex);
			return;
		}

		// Saved as soon as a 200 with a non-empty body arrives and before decryption, so a later
		// parse failure still leaves this domain preferred.
		saveDomainIndex(domainIndex);

		parseResponse(httpResp);
	}

	protected void onServerFail(ExError error, int domainIndex) {
		LogUtils.w(getLogTag(), getLogPrefix() + "onServerRequestFail: error: " + error + ", domainIndex: " + domainIndex);

		//不需要重试
		if (!isRetryableError(error.getCode())) {
			notifyFailure(error);
			return;
		}
		// Example with three domains: a failure at index 1 tries index 2; a failure at index 2
		// gives newIndex 3, which exceeds 2 and ends the chain.
		int newIndex = domainIndex + 1;

		//尝试下一个域名
		if (newIndex <= domains.getUrls().size() - 1) {
			String newDomain = getDomainUrl(newIndex);

			LogUtils.w(getLogTag(), getLogPrefix() + "try next domain: " + newDomain);

			// Overwrites the URL on the shared request config; sendRequest points it back at the
			// first domain for a whole-request retry.
			requestConfig.setUrl(newDomain);
			requestServer(newIndex);
		} else {
			LogUtils.w(getLogTag(), getLogPrefix() + "all domains fail: clear record");

			// clearRecord runs for every API once all domains fail; the all-domains-failed flag is
			// set only when clearRecordOnFail returns true.
			CacheManager.getInstance().clearRecord();

			if (clearRecordOnFail()) {
				CacheManager.getInstance().setAllDomainsFailed(true);
			}

			notifyFailure(error);
		}
	}

	protected ExError toExError(Exception ex) {
		// SocketTimeoutException and UnknownHostException get their own codes; every other
		// exception becomes CODE_REQUEST_FAIL. All three are retryable per domain.
		if (ex instanceof SocketTimeoutException) {
			return new ExError(ErrorCodes.TIME_OUT, ErrorCodes.getErrorMessage(mCtx, ErrorCodes.TIME_OUT));
		} else if (ex instanceof UnknownHostException) {
			return new ExError(ErrorCodes.CODE_UNKNOWN_HOST, ErrorCodes.getErrorMessage(mCtx, ErrorCodes.CODE_UNKNOWN_HOST));
		} else {
			return new ExError(ErrorCodes.CODE_REQUEST_FAIL, ErrorCodes.getErrorMessage(mCtx, ErrorCodes.CODE_REQUEST_FAIL));
		}
	}

	/**
	 * 根据缓存的下标，将对应的域名移到域名组首位
	 */
	protected void sortDomains() {
		LogUtils.d(getLogTag(), getLogPrefix() + "before sort: " + domains);

		int i = CacheManager.getInstance().getDomainIndex(getApiName());

		// Moves the cached index to the front. Example: group [a, b, c] with cached index 2
		// becomes [c, a, b].
		String chosenDomain = domains.getUrls().remove(i);
		domains.getUrls().add(0, chosenDomain);

		LogUtils.d(getLogTag(), getLogPrefix() + "after sort: " + domains);
	}

	/**
	 * 保存当前请求成功的域名在原域名组中的下标
	 *
	 * @param domainIndex 当前 getDomainUrl 跟踪的域名下标
	 */
	protected void saveDomainIndex(int domainIndex) {
		LogUtils.d(getLogTag(), getLogPrefix() + "saveDomainIndex: domainIndex: " + domainIndex);

		// domainIndex refers to the sorted list. It is mapped back to the unsorted group so
		// the next sortDomains picks the same domain. Example: sorted [c, a, b] succeeding at 0
		// saves 2.
		String currentDomain = getDomain(domainIndex);
		//从当前的域名地址，反向查询下标
		int cacheIndex = findDomainIndex(currentDomain);

		LogUtils.d(getLogTag(), getLogPrefix() + "saveDomainIndex: cacheIndex: " + cacheIndex);

		CacheManager.getInstance().saveDomainIndex(getApiName(), cacheIndex);
	}

	/**
	 * Searches a freshly fetched, unsorted group. It returns 0 when the domain is empty, the group
	 * is missing or empty, or nothing matches.
	 */
	private int findDomainIndex(String domain) {
		if (TextUtils.isEmpty(domain)) {
			return 0;
		}

		DomainGroup group = findDomainGroup();
		if (group == null || MapUtils.isEmpty(group.getUrls())) {
			return 0;
		}

		for (int index = 0; index < group.getUrls().size(); index++) {
			if (TextUtils.equals(group.getUrls().get(index), domain)) {
				return index;
			}
		}

		return 0;
	}

	/**
	 * 前置检查
	 *
	 * @return 由子类重写检查，并返回错误, null表示符合前置检查条件
	 */
	protected ExError checkPreconditions() {
		// Hook for subclasses; a non-null error stops the attempt and goes to notifyFailure.
		return null;
	}

	/**
	 * Each stage fails with its own code. The empty-output checks catch stages that fail silently:
	 * for example, query params that encrypt to "" give CODE_PARAM_INVALID, and a body that
	 * encrypts to "" gives CODE_SIGN_PARAM.
	 */
	private void prepareRequest() {
		String queryBeforeEncode;
		try {
			queryBeforeEncode = StringUtils.nullToEmpty(buildQueryString());
		} catch (Exception ex) {
			failWithCode(ErrorCodes.CODE_PARAM_EMPTY);
			return;
		}
		// Parameters were supplied but built into an empty string.
		if (queryParams != null && !queryParams.isEmpty() && StringUtils.isEmpty(queryBeforeEncode)) {
			failWithCode(ErrorCodes.CODE_PARAM_EMPTY);
			return;
		}

		String queryStr;
		try {
			queryStr = encodeQuery(queryBeforeEncode);
		} catch (Exception ex) {
			failWithCode(ErrorCodes.CODE_PARAM_ENCODE);
			return;
		}
		if (!StringUtils.isEmpty(queryBeforeEncode) && StringUtils.isEmpty(queryStr)) {
			failWithCode(ErrorCodes.CODE_PARAM_INVALID);
			return;
		}
		String bodyBeforeEncode;
		try {
			bodyBeforeEncode = StringUtils.nullToEmpty(buildBodyString());
		} catch (Exception ex) {
			failWithCode(ErrorCodes.CODE_BODY_PARAM);
			return;
		}
		if (bodyParams != null && !bodyParams.isEmpty() && StringUtils.isEmpty(bodyBeforeEncode)) {
			failWithCode(ErrorCodes.CODE_BODY_PARAM);
			return;
		}
		String bodyStr;
		try {
			bodyStr = encodeBody(bodyBeforeEncode);
		} catch (Exception ex) {
			failWithCode(ErrorCodes.CODE_BODY_ENCODE);
			return;
		}
		if (!StringUtils.isEmpty(bodyBeforeEncode) && StringUtils.isEmpty(bodyStr)) {
			failWithCode(ErrorCodes.CODE_SIGN_PARAM);
			return;
		}

		// Always starts at domain 0 and uses POST; transformRequest may return a different object,
		// which then becomes requestConfig.
		requestConfig = createRequestConfig(getDomainUrl(0), queryStr, bodyStr);

		requestConfig = transformRequest(requestConfig);
	}

	protected HttpRequest transformRequest(HttpRequest request) {
		return request;
	}

	private HttpRequest createRequestConfig(String domain, String queryStr, String bodyStr) {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setUrl(domain);
		httpRequest.setQuery(queryStr);
		httpRequest.setBody(bodyStr);
		httpRequest.setMethod(RequestMethod.POST);
		httpRequest.setTid(tid);

		return httpRequest;
	}

	protected String buildQueryString() throws Exception {
		return HttpClient.buildParamString(queryParams, false, true);
	}

	protected boolean isEncryptQuery() {
		return true;
	}

	protected String encodeQuery(String queryStr) {
		if (!isEncryptQuery()) {
			return queryStr;
		}
		LogUtils.i(getTag(), getLogPrefix() + "Query Params Before: " + queryStr);

		// Example: a cipher text "XYZ" becomes "enc=XYZ"; a failed encryption returns "", which
		// prepareRequest rejects.
		String encodeStr = encryptString(queryStr, getKey());
		//加密结果作为 enc 参数
		if (StringUtils.isEmpty(encodeStr)) {
			queryStr = "";
		} else {
			queryStr = "enc=" + encodeStr;
		}
		LogUtils.i(getTag(), getLogPrefix() + "Query Params After: " + queryStr);

		return queryStr;
	}

	protected String buildBodyString() throws UnsupportedEncodingException {
		// Null body params give "", which prepareRequest accepts as an empty body.
		if (bodyParams == null) {
			return "";
		} else {
			return HttpClient.buildParamString(bodyParams, true, false);
		}
	}

	protected boolean isEncryptResponse() {
		return true;
	}

	protected String encodeBody(String bodyStr) {
		// Gated by the same isEncryptQuery switch as the query, so one override turns off both;
		// the cipher text is also URL-encoded, which the query is not.
		if (!isEncryptQuery()) {
			return bodyStr;
		}
		LogUtils.i(getTag(), getLogPrefix() + "Body Params Before: " + bodyStr);

		String encodeBodyStr = encryptString(bodyStr, getKey());
		encodeBodyStr = StringUtils.urlEncode(encodeBodyStr);
		LogUtils.i(getTag(), getLogPrefix() + "Body Params After: " + encodeBodyStr);

		return encodeBodyStr;
	}

	private void parseResponse(HttpResponse httpResp) {
		// Prefilled with CODE_GENERIC and the tid; each failure branch overwrites the code and
		// message before reporting.
		ExError error = new ExError(ErrorCodes.CODE_GENERIC, ErrorCodes.getErrorMessage(mCtx, ErrorCodes.CODE_GENERIC), tid, null);
		try {
			String respBody = httpResp.getResponseBody();
			if (isEncryptResponse()) {
				respBody = decryptString(respBody, getKey());
				// CODE_DECRYPT is a system error outside the per-domain list, so notifyFailure may
				// retry the whole request.
				if (StringUtils.isEmpty(respBody)) {
					error.setCode(ErrorCodes.CODE_DECRYPT);
					error.setMsg(ErrorCodes.getErrorMessage(mCtx, ErrorCodes.CODE_DECRYPT));
					notifyFailure(error);
					return;
				}
			}

			LogUtils.i(getTag(), getLogPrefix() + "decrypt data: " + respBody);

			ApiResponse<T> baseRes = new ApiResponse<>();
			JSONObject baseObject = new JSONObject(respBody);
			baseRes.setCode(JsonUtils.getInt(baseObject, "status"));
			baseRes.setMsg(JsonUtils.getString(baseObject, "errorMsg"));
			//解析meta
			ApiMeta meta = new ApiMeta();
			JSONObject metaObject = baseObject.optJSONObject("meta");
			if (metaObject != null) {
				meta.setTid(JsonUtils.getString(metaObject, "tid"));
			}
			baseRes.setMeta(meta);
			//服务端返回失败
			if (!baseRes.isSuccess()) {
				error.setCode(JsonUtils.getInt(baseObject, "error"));
				error.setMsg(baseRes.getMsg());
				error.setServerTid(baseRes.getMetaTid());
				//返回弹窗类型
				error.setAlertType(JsonUtils.getInt(baseObject, "type", 0));
				notifyFailure(error);
				return;
			}
			//解析data
			T data = parseData(new JSONObject(respBody));
			baseRes.setData(data);

			// transformResponse can turn a success into a failure. That failure reports the
			// transformed status and message.
			ApiResponse<T> apiResponse = transformResponse(baseRes);

			// transformResponse may return a different object, so its status, message and tid
			// drive this branch.
			if (apiResponse.isSuccess()) {
				notifySuccess(apiResponse.getData());
			} else {
				LogUtils.w(getTag(), getLogPrefix() + "check resp: " + apiResponse);
				error.setCode(apiResponse.getCode());
				error.setMsg(apiResponse.getMsg());
				error.setServerTid(apiResponse.getMetaTid());
				notifyFailure(error);
			}

		} catch (Exception ex) {
			// Also catches exceptions from parseData and from notifySuccess overrides; all are
			// reported as CODE_JSON_PARSE.
			LogUtils.w(getLogTag(), getLogPrefix() + "parseResponse: error: ", ex);
			error.setCode(ErrorCodes.CODE_JSON_PARSE);
			error.setMsg(ErrorCodes.getErrorMessage(mCtx, ErrorCodes.CODE_JSON_PARSE));

			notifyFailure(error);
		}
	}

	protected ApiResponse<T> transformResponse(ApiResponse<T> response) {
		return response;
	}

	protected void notifySuccess(final T result) {
		LogUtils.i(getTag(), getLogPrefix() + "\u8bf7\u6c42\u6210\u529f");
		// The callback runs on callbackExecutor, not on the request thread.
		callbackExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}
		});
	}

	protected void failWithCode(int errorCode) {
		notifyFailure(buildError(errorCode));
	}

	private ExError buildError(int errorCode) {
		return new ExError(errorCode, ErrorCodes.getErrorMessage(mCtx, errorCode));
	}

	protected void notifyFailure(final ExError error) {
		// Whole-request retry only for system errors that are not per-domain retryable. Example
		// with a maximum of 3: offline on attempts 1 and 2 each sleeps and retries; the third
		// failure has requestCount 3, so onError is posted.
		boolean needRetry = needRetry(error) && requestCount < getMaxRetries();
		if (needRetry) {
			LogUtils.e(getTag(), getLogPrefix() + "\u7b2c%d\u6b21\u8bf7\u6c42\u5931\u8d25, %d\u79d2\u540e\u91cd\u8bd5, code=%d, msg=%s, tid=%s",
					requestCount,
					getRetryDelaySeconds(),
					error.getCode(),
					error.getMsg(),
					error.getServerTid()
			);
			retryAfterDelay(requestConfig);
			return;
		}
		LogUtils.e(getTag(), getLogPrefix() + "\u7b2c%d\u6b21\u8bf7\u6c42\u5931\u8d25, \u4e0d\u518d\u91cd\u8bd5, code=%d, msg=%s, tid=%s",
				requestCount,
				error.getCode(),
				error.getMsg(),
				error.getServerTid()
		);
		callbackExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(error);
				}
			}
		});
	}

	protected void retryAfterDelay(final HttpRequest requestConfig) {
		// Blocks the current apiExecutor thread, then reruns sendRequest inside the same call
		// stack.
		ThreadUtils.sleep(getRetryDelaySeconds() * 1000);
		sendRequest();
	}

	/**
	 * 获取请求地址
	 *
	 * @param index 域名的下标
	 * @return 域名地址加上 URL 后缀
	 */
	protected String getDomainUrl(int index) {
		return getDomain(index) + getUrlSuffix();
	}

	protected String getDomain(int index) {
		// Clamps to the last domain. Example: with three domains, index 5 reads index 2.
		if (index > (domains.getUrls().size() - 1)) {
			index = domains.getUrls().size() - 1;
		}
		return domains.getUrls().get(index);
	}

	protected String getKey() {
		// Default key is the raw sign key; InitApi and ActivationApi override this to decode it
		// first.
		return DataManager.getInstance().getGlobalData(mCtx).getSignKey();
	}

	protected String encryptString(String value, String key) {
		// Empty input skips encryption; an exception is logged and yields "".
		if (StringUtils.isEmpty(value)) {
			return "";
		}
		try {
			value = AesUtils.encrypt(value, key);
		} catch (Exception ex) {
			value = "";
			LogUtils.w(getTag(), getLogPrefix() + "enc error: ", ex);
		}
		return value;
	}

	protected String decryptString(String value, String key) {
		// Returns the input unchanged when responses are not encrypted; a decryption exception
		// yields "", which parseResponse reports as CODE_DECRYPT.
		if (!isEncryptResponse()) {
			return value;
		}
		try {
			value = AesUtils.decrypt(value, key);
		} catch (Exception ex) {
			LogUtils.w(getTag(), getLogPrefix() + "dec error: src=" + value, ex);
			value = "";
		}
		return value;
	}

	protected boolean isLoggable() {
		return ContextHolder.isLogEnabled(getLogTag());
	}

	protected boolean needRetry(ExError error) {
		LogUtils.d(getTag(), "needRetry: error: " + error);
		return ErrorCodes.isSystemError(error) && !isRetryableError(error.getCode());
	}

	protected boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable(mCtx);
	}

	protected String getLogPrefix() {
		// The random tid goes in front of the index when it is present, so every log line for one
		// request can be matched.
		String prefix = apiIndex + ": ";
		if (StringUtils.isEmpty(tid)) {
			return prefix;
		}
		return "tid[" + tid + "], " + prefix + ": ";
	}

	protected String getTag() {
		return getLogTag();
	}

}
