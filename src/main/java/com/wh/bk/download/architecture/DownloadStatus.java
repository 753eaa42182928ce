/*
 * Mutable carrier of one download event: the code saying which stage it is, the byte counts and
 * percent for progress, whether the server accepts byte ranges, the failure cause and the CallBack
 * that should receive it.
 */
package com.wh.bk.download.architecture;

import com.wh.bk.download.CallBack;

/**
 * One moment of a download, handed to a DownloadStatusDelivery. The status codes are those that
 * DownloadStatusDeliveryImpl maps to CallBack methods.
 */
public class DownloadStatus {
    public static final int STATUS_CONNECTING = 102;
    public static final int STATUS_CONNECTED = 103;
    public static final int STATUS_PROGRESS = 104;
    public static final int STATUS_COMPLETED = 105;
    public static final int STATUS_FAILED = 108;

    private int status;
    /**
     * Total size in bytes; -1 when the server gave no Content-Length.
     */
    private long length;
    private long finished;
    /**
     * 0 to 100, the integer part of finished * 100 / length.
     */
    private int percent;
    /**
     * True only when the Accept-Ranges header is exactly "bytes".
     */
    private boolean acceptRanges;
    private Exception exception;
    /**
     * Travels with each status, so the delivery needs no registry of listeners.
     */
    private CallBack callBack;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isAcceptRanges() {
        return acceptRanges;
    }

    public void setAcceptRanges(boolean acceptRanges) {
        this.acceptRanges = acceptRanges;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
