/*
 * Wraps an Apache DefaultHttpClient to send a GET or POST and pass the response entity to a
 * caller-supplied HttpResponseContentHandler. init must run before addCookie or any request,
 * because httpClient stays null until then. doRequest sends no headers and accepts only status
 * 200; doRequestWithHeader adds the caller's headers and also passes several error codes to the
 * handler. Both build the request through makeGetRequest or makePostRequest and wrap status,
 * protocol and IO failures in HttpClientRequestException.
 */
package com.velvolix.sdk.utils.http;

import com.velvolix.sdk.utils.Logger;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * HTTP请求系统类
 */
public class HttpClientManager {

	/**
	 * HTTP响应内容处理接口
	 */
	public static interface HttpResponseContentHandler<T> {
		/**
		 * 响应内容处理机制
		 * @param enty 请求到的内容
		 * @param httpStatusCode 返回当前执行请求的HTTP状态码。
		 * @return 响应内容映射的对象包含体
		 */
		public T handle(HttpEntity enty, int httpStatusCode);
	}

	private static final String TAG = "HttpClientManager";

	/**
	 * Connection and socket read timeouts in milliseconds, 10 000 each by default. They are
	 * static, so the two-argument constructor changes them for every instance, and they only take
	 * effect when init builds a client.
	 */
	private static int httpConnectionTimeout = 10 * 1000;

	private static int httpSoConnectionTimeout = 10 * 1000;

	public static final String HTTP_METHOD_GET = "GET";

	public static final String HTTP_METHOD_POST = "POST";
	
	private static final String ENCODE_UTF8 = "UTF-8";

	/**
	 * Null until init runs; addCookie and both request methods dereference it.
	 */
	private DefaultHttpClient httpClient = null;

	public HttpClientManager() {

	}

	/**
	 * 构造HttpClientManager的传递参数类
	 * @param httpConnectionTimeout 请求连接指定主机的超时时间
	 * @param httpSoConnectionTimeout 读取数据的超时时间 msec
	 */
	public HttpClientManager(int httpConnectionTimeout, int httpSoConnectionTimeout) {
		HttpClientManager.httpConnectionTimeout = httpConnectionTimeout;
		HttpClientManager.httpSoConnectionTimeout = httpSoConnectionTimeout;

	}

	/**
	 * Each header value is cast to String, so a value of any other type throws ClassCastException.
	 * doRequest passes null headers, which skips the loop.
	 */
	private HttpUriRequest makeGetRequest(String urlString,
			Map<String, Object> headers) {
		Logger.logV(TAG, "doGetRequest: " + urlString);
		HttpGet httpRequest = new HttpGet(urlString);
		// 设置HTTP头部信息
		if (headers != null) {
			Iterator<Entry<String, Object>> entryIterator = headers.entrySet()
					.iterator();
			while (entryIterator.hasNext()) {
				Entry<String, Object> en = entryIterator.next();
				httpRequest.addHeader(en.getKey(), (String) en.getValue());
			}
		}
		return httpRequest;
	}

	private HttpUriRequest makePostRequest(String urlString, byte[]body,
			Map<String, Object> headers)
			throws HttpClientRequestException {
		Logger.logV(TAG, "doPostRequest: " + urlString);
		
		HttpPost httpRequest = new HttpPost(urlString);
		// 设置HTTP头部信息
		if (headers != null) {
			Iterator<Entry<String, Object>> entryIterator = headers.entrySet()
					.iterator();
			while (entryIterator.hasNext()) {
				Entry<String, Object> en = entryIterator.next();
				httpRequest.addHeader(en.getKey(), (String) en.getValue());
			}
		}

		// body must be non-null because its length is read. An empty array becomes an empty UTF-8
		// StringEntity, and anything else is sent as raw bytes.
		try {
			if (body.length == 0) {
				StringEntity strEntity = new StringEntity("", ENCODE_UTF8);
				httpRequest.setEntity(strEntity);
			} else {
				ByteArrayEntity byteArrayEntity = new ByteArrayEntity(body);
				httpRequest.setEntity(byteArrayEntity);
			}

		} catch (UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		return httpRequest;
	}

	/**
	 * 向cookie中添加cookie信息
	 * @param headers 添加的cookie信息集合
	 */
	public void addCookie(Map<String, BasicClientCookie> headers) {
		CookieStore cookieStore = httpClient.getCookieStore();
		// The map keys are only logged. Each value goes into the client's cookie store, so it is
		// sent on later requests made with this client.
		Iterator<?> entryIterator = headers.entrySet().iterator();

		while (entryIterator.hasNext()) {
			Map.Entry cookieEntry = (Map.Entry) entryIterator.next();
			String cookieKey = (String) cookieEntry.getKey();
			Object cookieValue = cookieEntry.getValue();
			Logger.logV(TAG, "cookieKey=" + cookieKey + ",cookieValue="
					+ cookieValue);
			cookieStore.addCookie((Cookie) cookieValue);
		}
	}

	public <T> T doRequest(String method, String urlString,
			int contentLenth, String contentType, byte[] content,
			final HttpResponseContentHandler<T> handler)
			throws HttpClientRequestException {

		// 构造HTTP请求
		HttpUriRequest httpRequest = null;

		// Method names match case-insensitively, so "post" works. Any other method throws before a
		// request exists, so the finally block below is never reached for it.
		if (HTTP_METHOD_GET.equalsIgnoreCase(method)) {
			httpRequest = makeGetRequest(urlString, null);
		} else if (HTTP_METHOD_POST.equalsIgnoreCase(method)) {
			httpRequest = makePostRequest(urlString, content ,null);
		} else {
			throw new HttpClientRequestException(String.format(
					"不支持（%s）的HTTP方法.", method));
		}

		// 发送请求到服务器并处理响应内容
		try {
			T t = httpClient.execute(httpRequest, new ResponseHandler<T>() {
				@Override
				public T handleResponse(HttpResponse response)
						throws IOException {
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						// 状态码是200
						HttpEntity entity = response.getEntity();
						T result = handler.handle(entity, statusCode);
						// consumeContent reads out whatever the handler left so the connection can
						// be reused. It runs after handle, so the handler must read what it needs
						// first.
						entity.consumeContent();
						return result;
					}

					// Any status other than 200, such as 404, is raised here. The exception
					// propagates out of execute and is caught below, where it is wrapped in
					// HttpClientRequestException.
					throw new IllegalStateException(
							String.format(
									"状态代码不是200。状态的实际代码是%s。",
									String.valueOf(statusCode)));
				}
			});
			return t;
		} catch (IllegalStateException e) {
			throw new HttpClientRequestException("有一个在HTTP请求的发送时间错误。", e);
		} catch (ClientProtocolException e) {
			throw new HttpClientRequestException("有一个在HTTP请求的发送时间错误。", e);
		} catch (IOException e) {
			throw new HttpClientRequestException("有一个在HTTP请求的发送时间错误。", e);
		} finally {
			// After every executed request the request is aborted, and closeIdleConnections with a
			// zero timeout closes pooled idle connections at once, so none is kept for the next
			// call.
			httpRequest.abort();
			if (httpClient != null) {
				if (httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
				}
			}
		}
	}

	public <T> T doRequestWithHeader(String method, String urlString, 
			byte[] requestBody, Map<String, Object> headers,
			final HttpResponseContentHandler<T> handler)
			throws HttpClientRequestException {

		// 构造HTTP请求
		HttpUriRequest httpRequest = null;

		if (HTTP_METHOD_GET.equalsIgnoreCase(method)) {
			httpRequest = makeGetRequest(urlString, headers);
		} else if (HTTP_METHOD_POST.equalsIgnoreCase(method)) {
			httpRequest = makePostRequest(urlString, requestBody, headers);
		} else {
			throw new HttpClientRequestException(String.format(
					"不支持（%s）的HTTP方法。", method));
		}

		// 发送请求到服务器并处理响应内容
		try {
			T t = httpClient.execute(httpRequest, new ResponseHandler<T>() {
				@Override
				public T handleResponse(HttpResponse response)
						throws IOException {
					int statusCode = response.getStatusLine().getStatusCode();
					// Besides 200, this accepts 204, 400, 403, 408, 500 and 503 and hands them to
					// the handler, which must check httpStatusCode itself. For example, 503
					// reaches handle with 503, while 302 or 404 throws.
					if ((statusCode != 200) && (statusCode != 204) && (statusCode != 400)&& (statusCode != 403)&& (statusCode != 408)&& (statusCode != 500)&& (statusCode != 503)) {
						throw new IllegalStateException(
								String.format(
										"状态代码不是200。状态的实际代码是%s。",
										String.valueOf(statusCode)));
					}

					HttpEntity entity = response.getEntity();
					T result = handler.handle(entity, statusCode);
					// A response such as 204 may carry no entity, so the handler can receive null
					// and consumeContent is skipped.
					if (entity != null) {
						entity.consumeContent();
					}
					return result;
				}
			});
			return t;
		} catch (IllegalStateException e) {
			throw new HttpClientRequestException("有一个在HTTP请求的发送时间错误。", e);
		} catch (ClientProtocolException e) {
			throw new HttpClientRequestException("有一个在HTTP请求的发送时间错误。", e);
		} catch (IOException e) {
			throw new HttpClientRequestException("有一个在HTTP请求的发送时间错误。", e);
		} finally {
			httpRequest.abort();
			if (httpClient != null) {
				if (httpClient.getConnectionManager() != null) {
					httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
				}
			}
		}
	}

	/**
	 * Builds the client once, using the static timeouts current at that moment; later calls do
	 * nothing while httpClient is set.
	 */
	public void init() {
		if (httpClient == null) {
			httpClient = new CreateHttpClient().generate(httpConnectionTimeout,
					httpSoConnectionTimeout);
		}
	}

	/**
	 * Shuts down the connection manager and its connections; before init this does nothing.
	 */
	public void shutdown() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
