/*
 * Runs downloads on one background Looper thread and turns Downloader's progress, completion and
 * failure messages into listener callbacks. The singleton constructor starts that thread, builds
 * mHandler on it and posts checkTask, which polls for a queued start with a growing delay.
 * startDownload chains its start runnable onto any pending one under the instance lock and posts
 * it straight away once mHandler exists. The runnable creates or reuses the Downloader for the
 * URL, sets the listener and starts the download if it is idle. State is kept in maps keyed by URL
 * and cleared by overDownload when a download finishes or fails.
 */
package com.valvabex.hybridframe_support.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class DownLoadManager {
    /**
     * The what code of per-chunk progress messages; Downloader sends 2 for completion and 3 for
     * failure.
     */
    public static final int FLAG_DOWNLOADSUCCESS = 1;

    /**
     * Built by the first getDownLoadManager call; later calls return it and ignore their
     * arguments.
     */
    static DownLoadManager downLoadManager;

    private DownLoadManager(final Context context, final boolean isDebug) {
        this.context = context;
        this.mIsDebug = isDebug;
        new Thread() {
            public void run() {
                // Looper.prepare has to run before initHanlder so the new Handler binds to this
                // thread.
                Looper.prepare();
                initHanlder();
                mHandler.post(checkTask);
                Looper.loop();
            }

            ;
        }.start();
    }

    public static DownLoadManager getDownLoadManager(Context context, boolean isDebug) {
        if (downLoadManager == null) {
            downLoadManager = new DownLoadManager(context, isDebug);
        }
        return downLoadManager;
    }


    Context context;

    boolean mIsDebug;

    HashMap<String, Downloader> downloaders = new HashMap<String, Downloader>();

    /**
     * File size per URL, taken when its download starts.
     */
    HashMap<String, Integer> sloadInfos = new HashMap<String, Integer>();
    /**
     * Bytes received per URL, summed from progress messages.
     */
    HashMap<String, Integer> lengths = new HashMap<String, Integer>();

    /**
     * One listener per URL, replaced by each startDownload and removed before its callback fires.
     */
    Map<String, DownLoadListener> listeners = new HashMap<String, DownLoadListener>();

    public interface DownLoadListener {
        public void downloadSuccess();

        public void downloadFaile();
    }

    Handler mHandler;

    @SuppressLint("HandlerLeak")
    final void initHanlder() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FLAG_DOWNLOADSUCCESS) {
                    String url = (String) msg.obj;
                    // arg1 holds this chunk's byte count; for example, chunks of 4096 and 1500
                    // bytes leave 5596 in lengths for that URL.
                    int size = msg.arg1;

                    if (lengths.get(url) != null) {
                        size += lengths.get(url);
                    }
                    lengths.put(url, size);

                    System.out.println(size + "--------" + url);


                    if (downloaders.get(url) != null) {
                        LoadInfo info = downloaders.get(url).getDownloaderInfors();
                        System.out.println("" + ((float) info.getComplete()) / info.fileSize);
                    }

                } else if (msg.what == 2) {
                    String url = (String) msg.obj;

                    if (downloaders.get(url) != null) {
                        System.out.println("下载完成时数据");
                        LoadInfo info = downloaders.get(url).getDownloaderInfors();
                        downloaders.get(url).delete();
                        System.out.println("file size:" + info.fileSize);
                        System.out.println("完成度：" + info.getComplete());
                        System.out.println("isDowning:" + downloaders.get(url).isdownloading());
                    }

                    System.out.println("success Down：" + url);
                    // overDownload runs before the callback, so a startDownload made from inside
                    // downloadSuccess begins with a fresh Downloader.
                    synchronized (listeners) {
                        overDownload(url);
                        DownLoadListener listener = listeners.get(url);
                        listeners.remove(url);
                        if (listener != null) {
                            listener.downloadSuccess();
                        }
                    }

                } else if (msg.what == 3) {
                    String url = (String) msg.obj;

                    // Several part threads may each report failure; the first removes the
                    // listener, so downloadFaile fires at most once per registration.
                    synchronized (listeners) {
                        overDownload(url);
                        DownLoadListener listener = listeners.get(url);
                        listeners.remove(url);
                        if (listener != null) {
                            listener.downloadFaile();
                        }
                    }

                }
            }
        };
    }

    public void overDownload(String url) {
        downloaders.remove(url);
        sloadInfos.remove(url);
        lengths.remove(url);
    }

    public void pauseDownload(String url) {
        Downloader downloader = downloaders.get(url);
        if (downloader != null) {
            downloader.pause();
        }
    }

    /**
     * Pending start runnable, guarded by the instance lock and cleared once it is handed to
     * mHandler.
     */
    Runnable task;
    long checkTime = 100;
    Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // The delay doubles before each poll (200, 400, 800 ms and on) until a task appears;
            // startDownload resets it to 100.
            checkTime *= 2;
            synchronized (DownLoadManager.this) {
                if (task != null) {
                    mHandler.post(task);
                    task = null;
                } else {
                    mHandler.postDelayed(this, checkTime);
                }
            }
        }
    };

    public void startDownload(final String url, final String path, final DownLoadListener listener) {
        final Runnable newTask = new Runnable() {
            @Override
            public void run() {
                // Data goes to a ".down" file, which Downloader renames without the suffix when
                // all parts finish.
                final String localfile = path + ".down";

                System.out.println("start Down：" + url);

                Downloader downloader = downloaders.get(url);

                if (downloader == null) {
                    // Parts of 512 * 1000 = 512000 bytes each.
                    downloader = new Downloader(url, localfile, 512 * 1000, context, mHandler, DownLoadManager.this, mIsDebug);

                    downloaders.put(url, downloader);
                }

                listeners.put(url, listener);

                // A downloader that is already running only receives the new listener.
                if (!downloader.isdownloading()) {
                    // On the first call this makes a HEAD request, here on the looper thread.
                    LoadInfo info = downloader.getDownloaderInfors();
                    sloadInfos.put(url, info.fileSize);

                    downloader.download();
                }
            }
        };

        synchronized (this) {
            final Runnable prev = task;
            // Chaining keeps earlier queued starts: two calls made before mHandler exists yield
            // one runnable that runs the first start, then the second.
            task = prev == null ? newTask : new Runnable() {
                @Override
                public void run() {
                    prev.run();
                    newTask.run();
                }
            };
        }

        // Until the thread has built mHandler, the task waits for checkTask to pick it up.
        if (mHandler != null) {
            // Once a start is posted directly, polling stops.
            mHandler.removeCallbacks(checkTask);
            synchronized (this) {
                if (task != null) {
                    checkTime = 100;
                    mHandler.post(task);
                    task = null;
                }
            }
        }

    }

}
