/*
 * Runs HTTP requests one at a time on a single background thread fed by a shared queue.
 * sendRequest lazily creates the instance, the queue and the worker thread under the lock object,
 * then places the request by its mode; the worker waits on the lock while the queue is empty and
 * takes the head. Each request gets a fresh Response, a connection (through an HTTP proxy when APN
 * use and the WAP flag are both on), GET or POST with cookies and headers, and a body read, and
 * the Response then goes to the request's listener, with one retry that flips the WAP flag.
 * doGet4stream is a separate synchronous GET returning the stream.
 */
package com.pingan.paframe.util.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.pingan.paframe.util.log.PALog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.ClientProtocolException;

/**
 * 网络请求处理.
 */
public class HttpConnector implements Runnable {

	/**
	 * Created on the first sendRequest; every access is made while holding object.
	 */
	private static Vector<Request> requestVec;
	private static final String TAG = "HttpConnector";
	private static Object object = new Object();
	/**
	 * Read once at class load; the retry toggles it and stores the new value only when the toggled
	 * route returns 200.
	 */
	private static boolean WAP_DEFALUT = HttpHelper.getCmwapState();
	/**
	 * Cleared for each dequeued request, so the route-switch retry happens at most once per
	 * request.
	 */
	private boolean CHANGE_RETRY = false;
	private static final int READLENGTH = 1024;
	private Response currentReponse;
	private Request currentRequest;
	/**
	 * -1 means no status code was received; requestRun then reports errCode 11.
	 */
	private int currentReponseCode = -1;
	private static HttpConnector instance = null;

	@Override
	public void run() {

		while (true) {

			if (currentRequest == null) {
				synchronized (object) {

					if (requestVec.size() <= 0) {
						try {
							// wait releases the lock until insertReqList calls notify; continue
							// rechecks the queue.
							object.wait();
							continue;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						Request tmpRequest = requestVec.firstElement();

						currentRequest = tmpRequest;
						CHANGE_RETRY = false;

						currentReponseCode = -1;
						requestVec.removeElementAt(0);
					}
				}
			}
			// Runs outside the lock, so callers can queue new requests during network I/O.
			runHandle();
			currentRequest = null;
		}
	}

	private void runHandle() {

		try {
			requestRun();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ////////////////////////连接服务器处理start///////////////////////
	private void requestRun() throws Exception {
		// Failures here are only logged, leaving the finally block to decide what the listener
		// receives.
		try {
			creatResponse();
			httpConnect(currentRequest, currentReponse);// Http连接
			getResponseBytes();
		} catch (Exception e) {
			PALog.e(TAG, e.toString());
		} finally {
			// When no connection was opened, the listener gets errCode 11.
			if (currentRequest.conn != null) {
				// Example: with APN on, a first try returning 404 sets CHANGE_RETRY, flips the
				// route and runs again; the nested call sees CHANGE_RETRY set, so it delivers its
				// own result, and the return stops a second delivery.
				if (HttpHelper.USE_APN && currentReponseCode != 200
						&& CHANGE_RETRY == false) {// 这里做了个重连
					CHANGE_RETRY = true;
					WAP_DEFALUT = !WAP_DEFALUT;
					currentReponseCode = -1;
					// The nested run builds a new Response that replaces currentReponse.
					requestRun();
					if (currentReponseCode == HttpURLConnection.HTTP_OK) {
						HttpHelper.putCmwapState(WAP_DEFALUT);
					} else {
						WAP_DEFALUT = !WAP_DEFALUT;
					}
					return;
				} else {

					if (currentReponseCode == -1) {
						currentReponse.errCode = 11;
					}

					currentRequest.listener.response(currentReponse);
					PALog.e(TAG, currentReponse.errCode + "");
					// Disconnect comes after the listener call; the body was already copied into
					// Response.data.
					currentRequest.conn.disconnect();
					currentRequest.conn = null;
					PALog.e(TAG, "currentRequest.conn.disconnect()");
				}
			} else {
				currentReponse.errCode = 11;
				currentRequest.listener.response(currentReponse);
			}
		}
	}

	private void creatResponse() {
		currentReponse = new Response();
		currentReponse.request = currentRequest;
		currentReponse.mode = currentRequest.mode;
		currentReponse.url = currentRequest.url;

	}

	private void httpConnect(Request request, Response response)
			throws Exception {

		openConnector(request);
		setRequestProperty(request);

		// 101 为 POST 请求
		if (request.request_type == 101 && request.data != null) {
			PALog.d(TAG, "POST TYPE!");
			handlePostConnect(request, response);
		} else {
			PALog.d(TAG, "GET TYPE!");
			request.conn.setRequestMethod("GET");
		}

		PALog.d(TAG, "Before Connect!");
		request.conn.connect();
		PALog.d(TAG, "After Connect!");

		getResultCode(request, response);

		getHeaderField(request, response);

	}

	private static void openConnector(Request request) throws IOException {
		PALog.e("openConnector-request.url", request.url);
		// The URL is normalised by initURL and then encoded before a URL object is made from it.
		request.url = HttpHelper.initURL(request.url);
		PALog.i(TAG, "request.url : " + request.url);
		request.url = HttpHelper.urlEncode(request.url);
		HttpHelper.checkAPN();

		URL url = new URL(request.url);
		if (HttpHelper.USE_APN && WAP_DEFALUT) {
			dealProxy(request);
		} else {
			// The https prefix decides whether the connection is cast to HttpsURLConnection.
			if (request.url.startsWith("https")) {
				request.conn = (HttpsURLConnection) NBSInstrumentation
						.openConnection(url.openConnection());
			} else {
				request.conn = (HttpURLConnection) NBSInstrumentation
						.openConnection(url.openConnection());
			}
		}

		// Output is enabled only in the POST case (type 101 with data), matching the branch in
		// httpConnect.
		request.conn.setDoOutput(request.request_type == 101 && request.data != null);
		request.conn.setDoInput(true);
	}

	private static void dealProxy(Request request) throws IOException {

		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
				HttpHelper.ADRESS, HttpHelper.PORT));
		String strProto = HttpHelper.getUrlProtocol(request.url);
		URL url = new URL(request.url);
		if (strProto != null) {
			if (strProto.equals("https")) {
				request.conn = (HttpsURLConnection) NBSInstrumentation
						.openConnectionWithProxy(url.openConnection(proxy));
			} else {
				request.conn = (HttpURLConnection) NBSInstrumentation
						.openConnectionWithProxy(url.openConnection(proxy));
			}
		}
	}

	private void setRequestProperty(Request request) throws IOException {
		request.conn.setConnectTimeout(HttpHelper.CONNECT_OUTTIME);
		request.conn.setReadTimeout(HttpHelper.READ_OUTTIME);

		Object requestCookie = CookieUtils.getRequestCookies(request.url);
		String reqCookie = null;
		if (requestCookie != null)
			reqCookie = requestCookie.toString();

		// Caller headers are applied after these defaults, so a caller header with the same key
		// replaces the default value.
		request.conn.setRequestProperty("Cookie", reqCookie);
		request.conn.setRequestProperty("connection", "keep-alive");
		if (request.requestHeader != null && !request.requestHeader.isEmpty()) {
			for (Map.Entry<String, String> entry : request.requestHeader
					.entrySet()) {
				request.conn.setRequestProperty(entry.getKey(),
						entry.getValue());
			}
		}
	}

	private void handlePostConnect(Request request, Response response)
			throws IOException {
		request.conn.setRequestMethod("POST");
		// Byte arrays are sent as they are; any other payload is sent as its toString text.
		PrintStream send = new PrintStream(request.conn.getOutputStream());
		if (request.data instanceof byte[]) {
			send.write((byte[]) request.data);
		} else {
			send.print(request.data.toString());
		}

		PALog.e("getHttpContent", "sendContent->" + request.data.toString());
		send.close();
	}

	private void getResultCode(Request request, Response response)
			throws IOException {
		currentReponseCode = request.conn.getResponseCode();

		// errCode is 0 only for status 200; any other code becomes 11 and the connection is
		// dropped.
		if (currentReponseCode != 200) {
			response.errCode = 11;
			request.conn.disconnect();
		} else {
			response.errCode = 0;
		}

		PALog.e(TAG, "rc =" + currentReponseCode);
	}

	private void getHeaderField(Request request, Response response) {
		// Set-Cookie values from the response are handed to CookieUtils, which supplies request
		// cookies for later calls.
		CookieUtils.getResponseCookies(request.conn);
	}

	private void getResponseBytes() throws Exception {
		ByteArrayOutputStream baos = null;
		InputStream is = null;
		try {
			// Read in chunks of at most 1024 bytes until read returns -1; for example, a 2500-byte
			// body could arrive as 1024, 1024 and 452 bytes, giving data of 2500 bytes.
			currentReponse.transportData = new byte[READLENGTH];
			is = currentRequest.conn.getInputStream();
			baos = new ByteArrayOutputStream();
			if (is != null) {
				while (true) {
					currentReponse.osWidth = is
							.read(currentReponse.transportData);
					if (currentReponse.osWidth != -1) {
						baos.write(currentReponse.transportData, 0,
								currentReponse.osWidth);
						baos.flush();
					} else {
						break;
					}
				}
			}
			currentReponse.data = baos.toByteArray();
		} catch (Exception e) {
			throw e;
		} finally {
			if (baos != null) {
				baos.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	// ////////////////////////连接服务器处理end///////////////////////

	// ////////////////////////添加请求到队列start///////////////////////
	public static void sendRequest(Request request) {

		synchronized (object) {

			// The first call creates the singleton, the queue and the worker thread together, all
			// under the lock.
			if (instance == null) {
				instance = new HttpConnector();

				requestVec = new Vector<Request>();

				new Thread(instance).start();
			}

			handleReqList(request);

		}
	}

	private static void handleReqList(Request request) {
		// Mode 1 goes before the first queued mode-3 request, e.g. [X mode 1, Y mode 3] becomes
		// [X, new, Y]; mode 2 drops every pending request (not the running one) first; mode 3 and
		// all other modes are appended.
		switch (request.mode) {
		case 1:
			// 插到第一个 mode 为 3 的请求之前，没有则放到队尾
			if (requestVec != null) {
				// Leaving the labelled block after an insert skips the append at the end.
				a: {
					for (int i = 0; i < requestVec.size(); i++) {
						Request queued = requestVec.elementAt(i);
						if (queued.mode == 3) {
							insertReqList(request, i);
							break a;
						}
					}
					insertReqList(request);
				}
			}
			break;
		case 2:
			// 清空队列后再加入
			removeAllReqList();
			insertReqList(request);
			break;
		case 3:
			insertReqList(request);
			break;
		default:
			insertReqList(request);
			break;
		}
	}

	private static void insertReqList(Request request) {
		insertReqList(request, -1);
	}

	private static void insertReqList(Request request, int insertId) {

		synchronized (object) {
			// A negative index appends; either way notify wakes the worker. Re-entering the lock
			// already held by sendRequest is allowed.
			if (insertId < 0) {
				requestVec.addElement(request);
				object.notify();
			} else {
				requestVec.insertElementAt(request, insertId);
				object.notify();
			}
		}
	}

	public static void removeAllReqList() {
		synchronized (object) {
			requestVec.clear();
		}
	}

	/**
	 * Only sets isCancel on the running request; the open connection is not touched here, and the
	 * result is true in every case.
	 */
	public static boolean cancelCurrentRequest() {
		if (instance != null && instance.currentReponse != null
				&& instance.currentRequest != null) {
			instance.currentRequest.isCancel = true;

		}
		return true;
	}

	// ////////////////////////添加请求到队列end///////////////////////

	/**
	 * 图片下载
	 * 
	 * @param imgurl
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream doGet4stream(String imgurl)
			throws ClientProtocolException, IOException {

		imgurl = HttpHelper.urlEncode(HttpHelper.initURL(imgurl));

		Request request = new Request();
		request.url = imgurl;
		// Type 102 is not the POST type, so openConnector leaves output disabled.
		request.urlId = imgurl.hashCode();
		request.request_type = 102;

		// connect start
		openConnector(request);

		if (request.conn != null) {

			// Fixed 30 s connect and 60 s read timeouts are used here instead of the HttpHelper
			// values.
			request.conn.setConnectTimeout(30000);
			request.conn.setReadTimeout(60000);

			request.conn.setRequestMethod("GET");

			try {
				request.conn.connect();
				if (request.conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					// On 200 the caller receives the open stream and must close it; any other
					// status or a missing connection yields null.
					return request.conn.getInputStream();

				} else {

					PALog.e("debug", "图片下载异常: " + request.conn.getResponseCode());
					request.conn.disconnect();
				}
			} catch (IOException e) {
				request.conn.disconnect();
				throw e;
			}

		}

		return null;
	}

}
