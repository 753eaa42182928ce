package com.wh.bk.download;

/**
 * Receives a download's statuses, on the thread that DownloadStatusDeliveryImpl delivers to.
 */
public interface CallBack {
    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
