/*
 * Mutable holder of one download's state, filled field by field through its setters. Status and
 * reason are held as the DownloadStatus and DownloadReason enums rather than DownloadManager's int
 * codes. The two byte counts give the progress.
 */
package com.ixnonex.tvpay.common.download;

/**
 * One download as DownloadManager reports it.
 */
public class DownloadOutputItem {
	private String url;
	private String dest;
	/**
	 * Declared as long, the type DownloadManager uses for its download ids.
	 */
	private long downloadId;
	private String title;
	private String desc;
	private String mimeType;
	/**
	 * Together with currentBytes this gives the progress. For example, currentBytes 512 of
	 * totalBytes 2048 means a quarter is done.
	 */
	private long totalBytes;
	private long currentBytes;
	/**
	 * Holds the enum form; DownloadStatus.getStatus converts a raw code and returns null for an
	 * unknown one, so this can be null.
	 */
	private DownloadStatus status;
	private DownloadReason reason;
	private long date;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	public void setCurrentBytes(long currentBytes) {
		this.currentBytes = currentBytes;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	/**
	 * @return the reason of a failed or paused download, null for any other
	 */
	public DownloadReason getReason() {
		return reason;
	}

	public void setReason(DownloadReason reason) {
		this.reason = reason;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
