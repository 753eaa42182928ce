/*
 * Delivers download status changes to a CallBack on the thread of a given Handler. post wraps each
 * DownloadStatus in a runnable and passes it to an Executor whose execute only posts it to the
 * handler. Callbacks therefore run in posting order on the handler's looper thread, not on the
 * thread that called post.
 */
package com.wh.bk.download.core;

import android.os.Handler;

import com.wh.bk.download.CallBack;
import com.wh.bk.download.DownloadException;
import com.wh.bk.download.architecture.DownloadStatus;
import com.wh.bk.download.architecture.DownloadStatusDelivery;

import java.util.concurrent.Executor;

public class DownloadStatusDeliveryImpl implements DownloadStatusDelivery {

  private Executor mDownloadStatusPoster;

  public DownloadStatusDeliveryImpl(final Handler handler) {
    // Wrapping the Handler as an Executor keeps post free of Android messaging calls; the command
    // runs later on the looper, not inside execute.
    mDownloadStatusPoster = new Executor() {
      @Override public void execute(Runnable command) {
        handler.post(command);
      }
    };
  }

  @Override public void post(DownloadStatus downloadStatus) {
    mDownloadStatusPoster.execute(
        new DownloadStatusDeliveryRunnable(downloadStatus));
  }

  /**
   * A runnable used for delivering download status changes to a callback on
   * the handler's thread.
   */
  private static class DownloadStatusDeliveryRunnable implements Runnable {
    private final DownloadStatus mDownloadStatus;
    private final CallBack mCallBack;

    /**
     * The callback is read from the status here, on the posting thread, not when the runnable
     * runs.
     */
    public DownloadStatusDeliveryRunnable(DownloadStatus dlStatus) {
      mDownloadStatus = dlStatus;
      mCallBack = mDownloadStatus.getCallBack();
    }

    @Override
    public void run() {
      int status = mDownloadStatus.getStatus();
      // Each status value picks exactly one callback method, and a value that matches no case runs
      // nothing. For STATUS_PROGRESS the callback receives finished, length and percent exactly as
      // stored on the status.
      switch (status) {
        case DownloadStatus.STATUS_CONNECTING:
          mCallBack.onConnecting();
          break;
        case DownloadStatus.STATUS_CONNECTED:
          mCallBack.onConnected(mDownloadStatus.getLength(),
              mDownloadStatus.isAcceptRanges());
          break;
        case DownloadStatus.STATUS_PROGRESS:
          mCallBack.onProgress(mDownloadStatus.getFinished(),
              mDownloadStatus.getLength(), mDownloadStatus.getPercent());
          break;
        case DownloadStatus.STATUS_COMPLETED:
          mCallBack.onCompleted();
          break;
        case 106:
          mCallBack.onDownloadPaused();
          break;
        case 107:
          mCallBack.onDownloadCanceled();
          break;
        case DownloadStatus.STATUS_FAILED:
          // The cast requires the stored exception to be a DownloadException or null; any other
          // type throws ClassCastException on the handler thread.
          mCallBack.onFailed(
              (DownloadException) mDownloadStatus.getException());
          break;
      }
    }
  }
}
