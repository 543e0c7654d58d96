package com.ixnonex.tvpay.common.download.ext;

import com.ixnonex.tvpay.common.download.DownloadOutputItem;

/**
 * The state of one download in progress, as DownloadItemListener receives it.
 */
public class DownloadAppItem extends DownloadOutputItem {
}
