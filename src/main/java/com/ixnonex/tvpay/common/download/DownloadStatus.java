/*
 * Maps each DownloadManager STATUS_* int to an enum constant that carries it. getStatus goes back
 * from the int by a linear search over the five constants.
 */
package com.ixnonex.tvpay.common.download;

import android.app.DownloadManager;

/**
 * DownloadManager's STATUS_* codes.
 */
public enum DownloadStatus {
	STATUS_PENDING(DownloadManager.STATUS_PENDING),
	STATUS_RUNNING(DownloadManager.STATUS_RUNNING),
	STATUS_PAUSED(DownloadManager.STATUS_PAUSED),
	STATUS_SUCCESSFUL(DownloadManager.STATUS_SUCCESSFUL),
	STATUS_FAILED(DownloadManager.STATUS_FAILED);

	/**
	 * The DownloadManager int that getStatusCode returns and that getStatus compares against.
	 */
	private final int statusCode;

	private DownloadStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the status of a STATUS_* code, null for any other code
	 */
	public static DownloadStatus getStatus(int statusCode) {
		for (DownloadStatus status : values()) {
			if (status.statusCode == statusCode) {
				return status;
			}
		}
		return null;
	}
}
