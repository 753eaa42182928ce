/*
 * Checked exception that wraps the I/O error which stopped a download.
 */
package com.wh.bk.download;

public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
