package com.ixnonex.tvpay.common.download.ext;

/**
 * Byte-count variant of DownloadItemListener, keyed by download id.
 */
public interface SampleDownloadItemListener {
    /**
     *
     * Called with the byte counts of a download in progress.
     *
     */
    public void onDownloadProcessing(long downloadId, long totalBytes, long bytesDownloadedSoFar);
}
