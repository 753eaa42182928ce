/*
 * Hands a download status to its CallBack, on whatever thread the implementation chooses.
 */
package com.wh.bk.download.architecture;

public interface DownloadStatusDelivery {
    void post(DownloadStatus status);
}
