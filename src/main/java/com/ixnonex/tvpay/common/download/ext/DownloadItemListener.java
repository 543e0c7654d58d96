package com.ixnonex.tvpay.common.download.ext;

/**
 * 
 * Receives download progress notifications.
 * 
 */
public interface DownloadItemListener {
	/**
	 * Called with the current state of a download in progress.
	 * 
	 */
	public void onDownloadProcessing(DownloadAppItem downloadItem);
}
