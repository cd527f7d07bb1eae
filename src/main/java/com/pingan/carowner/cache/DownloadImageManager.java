/*
 * Queues image URLs and fetches each one in the background, then tells observers how it went. The
 * add methods put requests on a pending list. CheckThread drains that list every 500 ms, and fetch
 * hands each request to an 8-thread pool. Each task tries the memory cache, then the disk cache,
 * then an HTTP download. A downloaded image is decoded, stored in both caches, and passed to
 * observers as the Request, whose state field holds the outcome. Requests compare equal by URL
 * alone, so duplicates collapse both in the pending list and in mActiveRequestsMap. Observers are
 * called on pool threads.
 */
package com.pingan.carowner.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadImageManager extends Observable {
	private Context mContext = null;
	private ImageCache mImageCache;
	private ExecutorService mExecutor;
	private HttpClient mHttpClient;
	/**
	 * CheckThread drains the queue only while this is true; start() sets it back to true.
	 */
	private boolean running = true;
	Object object = new Object();

	/**
	 * Pending requests. Both add methods and CheckThread lock on this list itself before touching
	 * it.
	 */
	private ArrayList<Request> mRequests = new ArrayList<Request>();
	/**
	 * URLs with a task in flight. Each task removes its entry when it ends, so the same URL can be
	 * fetched again later.
	 */
	private ConcurrentHashMap<Request, Callable<Request>> mActiveRequestsMap = new ConcurrentHashMap<Request, Callable<Request>>();

	public DownloadImageManager(Context context) {
		mContext = context;
		mImageCache = new ImageCache(50);
		// Eight workers, so at most eight downloads or decodes run at once.
		mExecutor = Executors.newFixedThreadPool(8);
		mHttpClient = createHttpClient();
		CheckThread thread = new CheckThread();
		// Daemon, so this endless loop does not keep the process alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	public void start() {
		running = true;

	}

	public static class Request {
		public static final int TYPE_ICON = 0;
		public static final int TYPE_IMAGE = 1;
		public static final int STATE_GET_SIZE = 0;
		public static final int STATE_DOWNLOADING = 1;
		public static final int STATE_DOWNLOAD_FAIL = 2;
		public static final int STATE_SUCCESS = 3;
		public static final int STATE_FAIL = 4;
		public String url;
		public int type;
		public int totalSize = 0;
		public int curDownedSize = 0;
		public int state = -1;

		public boolean isScale = false;
		public int scaleSize = 0;

		public boolean lowerQuality = false;

		public Request(String u) {
			url = u;
		}

		public Request(String url, boolean isScale, int scaleSize,
				boolean lowerQuality) {
			this.url = url;
			this.isScale = isScale;
			this.scaleSize = scaleSize;
			this.lowerQuality = lowerQuality;
		}

		/**
		 * Only the URL counts, so two requests for one URL with different scaling settings are
		 * treated as the same. Whichever was queued first is the one kept.
		 */
		@Override
		public boolean equals(Object o) {
			Request request = (Request) o;
			return url.equals(request.url);
		}

		@Override
		public int hashCode() {
			return url.hashCode();
		}
	}

	/**
	 * A URL already waiting in the queue is ignored. This form never scales the image.
	 */
	public void add(String url) {
		Request request = new Request(url);
		synchronized (mRequests) {
			if (!mRequests.contains(request)) {
				mRequests.add(request);
			}
		}
	}

	public void add(String url, boolean isScale, int scaleSize) {
		Request request = new Request(url, isScale, scaleSize, false);
		synchronized (mRequests) {
			if (!mRequests.contains(request)) {
				mRequests.add(request);
			}
		}
	}

	/**
	 * Loops forever. While running is true, it wakes every 500 ms, submits every queued request
	 * through fetch, and clears the list. It holds the list's lock the whole time, so add calls
	 * wait until the drain finishes.
	 */
	private class CheckThread extends Thread {

		@Override
		public void run() {
			while (true) {
				if (running) {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					synchronized (mRequests) {
						if (mRequests.size() > 0) {
							Iterator<Request> iterator = mRequests.iterator();
							while (iterator.hasNext()) {
								fetch(iterator.next());
							}
							mRequests.clear();
						}
					}
				}
			}
		}
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	@Override
	public void notifyObservers(Object data) {
		// Observable only notifies when its changed flag is set, and it clears the flag
		// afterwards. Without this line, every call would be a no-op.
		setChanged();
		super.notifyObservers(data);
	}

	/**
	 * putIfAbsent makes sure only one task per URL runs at a time. If the URL is already active,
	 * the new task is dropped and null is returned.
	 */
	private Future<Request> fetch(Request request) {
		synchronized (mActiveRequestsMap) {
			Callable<Request> task = newRequestCall(request);
			if (mActiveRequestsMap.putIfAbsent(request, task) == null) {
				return mExecutor.submit(task);
			}
			return null;
		}
	}

	private Callable<Request> newRequestCall(final Request request) {

		return new Callable<Request>() {

			@Override
			public Request call() {
				ImageCache cache = getImageCache();
				Bitmap bmp = cache.get(MD5.toMD5(request.url));
				InputStream in = null;
				boolean notified = false;

				try {
					// A recycled bitmap is unusable, so it is handled like a cache miss.
					if (bmp == null || bmp.isRecycled()) {
						bmp = cache.readFromCache(request.url, request.isScale,
								request.scaleSize, request.lowerQuality);

						if (bmp == null) {
							byte[] buffer = new byte[1024];
							in = null;
							// Stays true unless the request ran and a content stream was obtained.
							boolean close = true;
							try {
								HttpGet get = new HttpGet(request.url);
								HttpResponse response = NBSInstrumentation
										.execute(mHttpClient, get);
								HttpEntity entity = response.getEntity();
								in = entity.getContent();
								close = false;
							} catch (Exception e1) {
								// the failure is reported in finally
							} finally {
								// On a connection failure, the request is marked STATE_FAIL and
								// the observers are notified here. The notified flag stops the
								// outer finally from notifying them a second time.
								if (close || in == null) {
									request.state = Request.STATE_FAIL;
									mActiveRequestsMap.remove(request);
									notified = true;
									notifyObservers(request);
								}
							}
							if (in == null) {
								return request;
							}

							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							// Bytes build up in memory until read returns 0 or -1. curDownedSize
							// counts the bytes received so far.
							while (true) {
								int numRead = in.read(buffer, 0,
										buffer.length);
								if (numRead > 0) {
									request.curDownedSize += numRead;
									bos.write(buffer, 0, numRead);
									request.state = Request.STATE_DOWNLOADING;
								} else {
									byte[] data = bos.toByteArray();

									Bitmap InSampleBmap = BitmapFactory
											.decodeByteArray(data,
													0, data.length);
									// Decoding uses the request's scaling options. A null result
									// means the data could not be decoded, and the request ends
									// with STATE_FAIL.
									Bitmap bitmap = ImageUtils
											.getBitmap(data,
													request.isScale,
													request.scaleSize);
									if (bitmap != null) {
										cache.put(MD5
												.toMD5(request.url),
												bitmap);
										// The raw bytes go to disk, not the scaled bitmap, so a
										// later readFromCache can apply its own scaling options.
										cache.cache2Disk(data,
												request.url);
										in.close();
										in = null;
										bos.close();
										bos = null;
									} else {
										in.close();
										in = null;
										bos.close();
										bos = null;
										request.state = Request.STATE_FAIL;
										break;
									}

									request.state = Request.STATE_SUCCESS;
									break;
								}
							}

						} else {
							// A disk hit is moved into the memory cache, so the next call finds it
							// there. On a memory hit neither branch runs, so state keeps its old
							// value, which is -1 for a new request.
							cache.put(MD5.toMD5(request.url), bmp);
							request.state = Request.STATE_SUCCESS;
						}

					}
				} catch (Exception e) {
					// I/O or other exceptions while downloading give STATE_DOWNLOAD_FAIL. Running
					// out of memory while decoding gives STATE_FAIL.
					request.state = Request.STATE_DOWNLOAD_FAIL;
				} catch (OutOfMemoryError e) {
					request.state = Request.STATE_FAIL;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
					// Every path ends here. The URL is released for future fetches, and observers
					// hear about the request exactly once.
					mActiveRequestsMap.remove(request);
					if (!notified) {
						try {
							notifyObservers(request);
						} catch (Exception e) {

						}
					}

				}

				return request;
			}

		};
	}

	/**
	 * Builds one client that all pool threads share, which is why the connection manager is
	 * thread-safe. It allows 100 connections in total and 50 per host. It waits up to 30 s for a
	 * pooled connection, 10 s to connect, and 30 s between reads.
	 */
	public DefaultHttpClient createHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setMaxTotalConnections(httpParams, 100);
		ConnPerRouteBean bean = new ConnPerRouteBean(50);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, bean);
		ConnManagerParams.setTimeout(httpParams, 30000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, registry);
		DefaultHttpClient httpclient = new DefaultHttpClient(cm, httpParams);
		httpclient.setParams(httpParams);

		return httpclient;
	}

}
