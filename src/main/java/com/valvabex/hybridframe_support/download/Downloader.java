/*
 * Downloads one URL into a preallocated local file using several threads, each fetching its own
 * byte range with an HTTP Range request. The first getDownloaderInfors call sends a HEAD request
 * for the length, sizes the file and splits it into parts; later calls total the progress held in
 * infos. download starts one MyThread per part; each writes at its own offset, records progress in
 * infos and reports every chunk to the handler. The last part to finish, counted down by
 * checkOver, renames the file and reports completion. Failures send what 3; pause stops threads
 * after their current chunk, so a later download resumes from the recorded positions.
 */
package com.valvabex.hybridframe_support.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
    /**
     * Set to -1 when init fails, which makes download do nothing.
     */
    private int fileSize;
    private int threadcount;
    /**
     * One of INIT, DOWNLOADING or PAUSE; part threads read it after each chunk.
     */
    private int state = INIT;
    private Handler mHandler;
    private String urlstr;
    private String localfile;
    /**
     * Target bytes per part; threadcount is derived from it.
     */
    private int threadFileSize;
    /**
     * Per-part ranges and progress, null until the first getDownloaderInfors; a part's thread id
     * equals its index in the list.
     */
    private List<DownloadInfo> infos;
    private static final int INIT = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSE = 3;
    DownLoadManager mDM;
    private boolean mIsDebug;
    private Context mCtx;

    public Downloader(String urlstr, String localfile, int threadFileSize, Context ctx, Handler handler, DownLoadManager dm, boolean isDebug) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.threadFileSize = threadFileSize;
        this.mHandler = handler;
        this.mDM = dm;
        this.mIsDebug = isDebug;
        if (mIsDebug) {
            // The context is kept only in debug mode, the only case in which sendDebugMessage uses
            // it.
            mCtx = ctx;
        }
    }

    /**
     * Parts still to finish; download sets it to the part count and checkOver counts it down.
     */
    int overTime = 0;

    /**
     * Synchronized so concurrently finishing threads decrement one at a time and exactly one sees
     * zero, for example 3, 2, 1, 0 with three parts.
     */
    private synchronized void checkOver() {
        overTime--;
        if (overTime == 0) {
            delete();
            // 去掉下载完毕文件的 .down 后缀
            (new File(localfile)).renameTo(
                    new File(localfile.substring(0,
                            localfile.length() - 5)));

            // what 2 tells DownLoadManager the whole file is done.
            Message message = Message.obtain();

            message.what = 2;
            message.obj = urlstr;
            mHandler.sendMessage(message);
        }
    }

    private void error() {
        delete();
    }

    /**
     * what 3 reports failure; each failing part thread sends its own.
     */
    private void fail() {
        Message message = Message.obtain();

        message.what = 3;
        message.obj = urlstr;
        mHandler.sendMessage(message);
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    /**
     * 获取Downloader具体信息
     */
    public LoadInfo getDownloaderInfors() {
        LoadInfo loadInfo;
        if (isFirst(urlstr)) {
            LOG.v("TAG", "isFirst");
            init();
            // Example: 1,200,000 bytes with 512,000 per part gives 1,200,000 / 512,000 + 1 = 3
            // parts of range 400,000: 0 to 399,999, 400,000 to 799,999 and 800,000 to 1,199,999.
            // The + 1 guarantees at least one part.
            threadcount = (fileSize / threadFileSize) + 1;

            int range = fileSize / threadcount;
            infos = new ArrayList<DownloadInfo>();
            for (int i = 0; i < threadcount - 1; i++) {
                DownloadInfo info = new DownloadInfo(i, i * range, (i + 1)
                        * range - 1, 0, urlstr);
                infos.add(info);
                LOG.i("DownLoadInfo:", info.toString());
            }
            // The last part ends at fileSize - 1 to absorb the division remainder; for 1,000,001
            // bytes in 2 parts of 500,000 it spans 500,000 to 1,000,000.
            DownloadInfo info = new DownloadInfo(threadcount - 1,
                    (threadcount - 1) * range, fileSize - 1, 0, urlstr);
            LOG.i("DownLoadInfo:", info.toString());
            infos.add(info);
            loadInfo = new LoadInfo(fileSize, 0, urlstr);

        } else {
            // Later calls make no request; size is the sum of the part lengths and completeSize
            // the sum of their progress.
            LOG.v("TAG", "not isFirst size=" + infos.size());
            int size = 0;
            int completeSize = 0;
            for (DownloadInfo info : infos) {
                completeSize += info.getCompeleteSize();
                size += (info.getEndPos() - info.getStartPos() + 1);
            }
            loadInfo = new LoadInfo(size, completeSize, urlstr);
        }

        return loadInfo;
    }

    /**
     * 初始化
     */
    private void init() {
        try {
            URL url = new URL(urlstr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Asking for identity encoding keeps the reported length equal to the raw bytes the
            // GET requests will return.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("HEAD");
            connection.connect();

            fileSize = connection.getContentLength();

            File file = new File(localfile);
            LOG.d(Downloader.class.getSimpleName(), "New Task Size" + fileSize + "," + urlstr);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Setting the length preallocates the file so each part can seek straight to its
            // offset; "rwd" writes content synchronously.
            RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
            try {
                accessFile.setLength(fileSize);
            } finally {
                accessFile.close();
                connection.disconnect();
            }

        } catch (Exception e) {
            // -1 keeps download from starting; fail() tells the manager.
            fileSize = -1;
            fail();
            e.printStackTrace();
        }
    }

    private boolean isFirst(String urlstr) {
        return infos == null;
    }

    public void reset() {
        state = INIT;
    }

    public void pause() {
        state = PAUSE;
    }

    public void download() {
        // Nothing starts before the parts exist or after a failed init, and a second call while
        // downloading returns.
        if (infos != null && fileSize >= 0) {
            if (state == DOWNLOADING) {
                return;
            }
            state = DOWNLOADING;
            // Each start resets the count to all parts because paused threads exit without calling
            // checkOver; parts already complete call it again at once.
            overTime = infos.size();
            for (DownloadInfo info : infos) {
                new MyThread(info.getThreadId(), info.getStartPos(),
                        info.getEndPos(), info.getCompeleteSize(),
                        info.getUrl(), this).start();
            }
        }
    }

    public void delete() {
    }

    private static final int DOWNLOAD_START = 0;
    private static final int DOWNLOAD_UPDATE = 1;
    private static final int DOWNLOAD_ERROR = 2;
    private static final int DOWNLOAD_FINISHED = 3;
    private static final int DOWNLOAD_PAUSED = 4;

    /**
     * Debug-only broadcast carrying the part's status, positions and progress.
     */
    private void sendDebugMessage(int status, String url, int index, int startPos, int endPos, int compSize, String msg) {
        if (mIsDebug) {
            Intent update = new Intent("a_download_update");
            update.putExtra("e_download_status", status);
            update.putExtra("e_download_url", url);
            update.putExtra("e_download_index", index);
            update.putExtra("e_download_start_pos", startPos);
            update.putExtra("e_download_end_pos", endPos);
            update.putExtra("e_download_complete_size", compSize);
            if (!TextUtils.isEmpty(msg)) {
                update.putExtra("e_download_msg", msg);
            }
            mCtx.sendBroadcast(update);
        }
    }

    public class MyThread extends Thread {
        private int threadId;
        private int startPos;
        private int endPos;
        private int compeleteSize;
        private String urlstr;
        private Downloader mDownloader;

        public MyThread(int threadId, int startPos, int endPos,
                        int compeleteSize, String urlstr, Downloader downloader) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.compeleteSize = compeleteSize;
            this.urlstr = urlstr;

            this.mDownloader = downloader;

            LOG.d(Downloader.class.getSimpleName(), "New Task " + threadId + ", start " + startPos + ", endPos " + endPos
                    + ", completeSize " + compeleteSize + ", " + urlstr);
        }

        ;

        @Override
        public void run() {

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // A finished part counts as done without a request, for example after a resume or for
            // a 0-byte file, whose single part runs from 0 to -1.
            if (startPos + compeleteSize > endPos) {
                mDownloader.checkOver();
                return;
            }

            sendDebugMessage(DOWNLOAD_START, urlstr, threadId, startPos, endPos, compeleteSize, null);
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            try {
                URL url = new URL(urlstr);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(60000);
                connection.setRequestProperty("User-Agent", "hybridframe-android");
                connection.setRequestMethod("GET");
                // Resumes from the start plus bytes done; a part spanning 400,000 to 799,999 with
                // 10,000 done asks for bytes=410000-799999.
                connection.setRequestProperty("Range", "bytes="
                        + (startPos + compeleteSize) + "-" + endPos);
                int code = connection.getResponseCode();
                // 206 is always accepted; 200 carries the whole body from the start, so it is
                // accepted only when writing begins at offset 0.
                if (code != HttpURLConnection.HTTP_PARTIAL && (code != HttpURLConnection.HTTP_OK || startPos + compeleteSize != 0)) {
                    throw new IOException("server response " + code);
                }

                randomAccessFile = new RandomAccessFile(localfile, "rwd");
                randomAccessFile.seek(startPos + compeleteSize);
                is = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, length);
                    compeleteSize += length;
                    // Storing progress in the shared infos lets getDownloaderInfors total it and
                    // lets a later download resume from here.
                    infos.get(threadId).setCompeleteSize(compeleteSize);

                    sendDebugMessage(DOWNLOAD_UPDATE, urlstr, threadId, startPos, endPos, compeleteSize, null);

                    Message message = Message.obtain();
                    // A what 1 message with arg1 set to this chunk's byte count.
                    message.what = DownLoadManager.FLAG_DOWNLOADSUCCESS;
                    message.obj = urlstr;
                    message.arg1 = length;
                    mHandler.sendMessage(message);
                    // Pause takes effect after the current chunk of up to 4096 bytes; returning
                    // here skips checkOver.
                    if (state == PAUSE) {
                        sendDebugMessage(DOWNLOAD_PAUSED, urlstr, threadId, startPos, endPos, compeleteSize, null);
                        return;
                    }
                }

                mDownloader.checkOver();

                sendDebugMessage(DOWNLOAD_FINISHED, urlstr, threadId, startPos, endPos, compeleteSize, null);
                LOG.d(Downloader.class.getSimpleName(), "Task Complete" + threadId + ", start " + startPos + ", endPos " + endPos
                        + ", completeSize " + compeleteSize + ", " + urlstr);
            } catch (Exception e) {
                LOG.d(Downloader.class.getSimpleName(), "Task Failed" + threadId + ", start " + startPos + ", endPos " + endPos
                        + ", completeSize " + compeleteSize + ", " + urlstr);
                // Only this part stops; the other part threads keep running.
                fail();
                error();
                e.printStackTrace();
                sendDebugMessage(DOWNLOAD_ERROR, urlstr, threadId, startPos, endPos, compeleteSize, e.getMessage());
            } finally {
                try {
                    if (is != null) is.close();
                    if (randomAccessFile != null) randomAccessFile.close();
                    if (connection != null) connection.disconnect();
                } catch (Exception e) {
                    // A close failure also reports, so one part can send two failures;
                    // DownLoadManager delivers only the first to the listener.
                    fail();
                    error();
                    e.printStackTrace();
                }
            }

        }
    }
}
