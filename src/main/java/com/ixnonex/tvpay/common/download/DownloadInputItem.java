/*
 * Immutable request for one download. It holds the source URL, the folder and file name to save it
 * under, and the title and description that go with it. All five values are fixed at construction
 * and only read back afterwards.
 */
package com.ixnonex.tvpay.common.download;

/**
 * What to download and where to save it.
 */
public class DownloadInputItem {
	private final String url;
	private final String saveFolder;
	private final String saveName;
	private final String title;
	private final String desc;

	public DownloadInputItem(String url, String saveFolder, String saveName, String title, String desc) {
		this.url = url;
		this.saveFolder = saveFolder;
		this.saveName = saveName;
		this.title = title;
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public String getSaveFolder() {
		return saveFolder;
	}

	public String getSaveName() {
		return saveName;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
