package com.ixnonex.tvpay.common.download;

import android.app.DownloadManager;

/**
 * Why a download failed or is paused.
 */
public enum DownloadReason {
	ERROR_HTTP_UNKNOWN,
	ERROR_HTTP_CANNOT_RUSUME,
	ERROR_HTTP_ERROR,
	ERROR_DEVICE_NOT_FOUND,
	ERROR_FILE_ALREADY_EXISTS,
	ERROR_FILE_ERROR,
	ERROR_INSUFFICIENT_SPACE,
	ERROR_UNKNOWN,
	PAUSED_WAITING_TO_RETRY,
	PAUSED_WAITING_FOR_NETWORK,
	PAUSED_QUEUED_FOR_WIFI,
	PAUSED_UNKNOWN;

	/**
	 * @return the reason of one of DownloadManager's PAUSED_* codes
	 */
	public static DownloadReason getReason(int reason) {
		switch (reason) {
		case DownloadManager.PAUSED_WAITING_TO_RETRY:
			return PAUSED_WAITING_TO_RETRY;
		case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
			return PAUSED_WAITING_FOR_NETWORK;
		case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
			return PAUSED_QUEUED_FOR_WIFI;
		default:
			return PAUSED_UNKNOWN;
		}
	}
}
