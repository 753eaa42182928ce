/*
 * Fetches one URL into a file on a new thread and reports each stage as a DownloadStatus:
 * connecting, connected with size and range support, percent progress, then completed or failed.
 * Each status is posted through a delivery bound to the main looper, which hands it to the
 * caller's CallBack.
 */
package com.wh.bk.download;

import android.os.Handler;
import android.os.Looper;

import com.wh.bk.download.architecture.DownloadStatus;
import com.wh.bk.download.architecture.DownloadStatusDelivery;
import com.wh.bk.download.core.DownloadStatusDeliveryImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on its own thread; each status reaches the CallBack on the main
 * thread.
 */
public class Downloader implements Runnable {
    private final String url;
    private final File file;
    private final CallBack callBack;
    /**
     * Built for each download around a main-looper handler, so posts from the worker thread are
     * handed over to the main thread.
     */
    private final DownloadStatusDelivery delivery = new DownloadStatusDeliveryImpl(new Handler(Looper.getMainLooper()));

    private Downloader(String url, File file, CallBack callBack) {
        this.url = url;
        this.file = file;
        this.callBack = callBack;
    }

    public static void download(String url, File file, CallBack callBack) {
        // Returns at once; the download runs on a new thread named "download", and a second call
        // starts a separate, independent thread.
        new Thread(new Downloader(url, file, callBack), "download").start();
    }

    @Override
    public void run() {
        delivery.post(status(DownloadStatus.STATUS_CONNECTING));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 becomes an IOException, so it takes the same failure path
            // as a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length; progress is then never reported, only
            // completion.
            long length = conn.getContentLength();
            DownloadStatus connected = status(DownloadStatus.STATUS_CONNECTED);
            connected.setLength(length);
            connected.setAcceptRanges("bytes".equals(conn.getHeaderField("Accept-Ranges")));
            delivery.post(connected);
            // Creates missing parent folders; FileOutputStream then overwrites any existing file
            // from the start.
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long finished = 0;
                int percent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    finished += n;
                    // one status per percent, not per buffer
                    if (length > 0 && finished * 100 / length != percent) {
                        percent = (int) (finished * 100 / length);
                        DownloadStatus progress = status(DownloadStatus.STATUS_PROGRESS);
                        progress.setFinished(finished);
                        progress.setLength(length);
                        progress.setPercent(percent);
                        delivery.post(progress);
                    }
                }
            }
            delivery.post(status(DownloadStatus.STATUS_COMPLETED));
        } catch (IOException e) {
            DownloadStatus failed = status(DownloadStatus.STATUS_FAILED);
            // Keeps the cause so onFailed can see what went wrong; the message text is fixed.
            failed.setException(new DownloadException("下载失败", e));
            delivery.post(failed);
        }
    }

    /**
     * A new status for each post, since the delivery reads it later on the main thread.
     */
    private DownloadStatus status(int code) {
        DownloadStatus status = new DownloadStatus();
        status.setStatus(code);
        status.setCallBack(callBack);
        return status;
    }
}
