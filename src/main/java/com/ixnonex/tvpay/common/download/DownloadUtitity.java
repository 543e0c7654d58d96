/*
 * Wraps the system DownloadManager. The two download overloads build a request, apply fixed
 * network, MIME and visibility settings, then apply the caller's destination, title and
 * description, and enqueue it. Each returns the id the manager assigns. The query methods read
 * rows from the manager's cursor and turn each one into a DownloadOutputItem through extractData,
 * which also maps raw status and reason codes to DownloadStatus and DownloadReason values. Every
 * query closes its cursor before returning, and a lookup that finds nothing returns null rather
 * than an empty result.
 */
package com.ixnonex.tvpay.common.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Package-visible helpers around the system DownloadManager.
 */
public class DownloadUtitity {


	/**
	 * Looks up the manager on each call; this class keeps no cached instance.
	 */
	private static DownloadManager getManager(Context context) {
        return (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Applies the settings every request shares, before the per-call destination and labels are
     * set. Transfers may use mobile data or Wi-Fi but are refused while roaming.
     */
    static void setDefaultPropertitesForDownload(String url, DownloadManager.Request req)
	{
		req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
				DownloadManager.Request.NETWORK_WIFI);

		req.setAllowedOverRoaming(false);

		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's file extension. For an extension with no known
		// mapping the lookup yields null, and that null is passed on unchanged.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		req.setMimeType(mimeString);

		// don't show a notification for the download
		req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

		// Keeps the download out of the system Downloads app list as well as out of the
		// notification shade.
		req.setVisibleInDownloadsUi(false);
	}

    private static void setExtendtedPropertitesForDownload(String saveFolder, String saveName, String title, String desc, DownloadManager.Request req)
    {
        // Saves to saveName inside the public external directory named by saveFolder, for example
        // folder "Download" and name "a.apk".
        req.setDestinationInExternalPublicDir(saveFolder, saveName);
        req.setTitle(title);
        req.setDescription(desc);
    }

    /**
     * Returns the id from enqueue, which getDownloadInfo(long) and queryDownloadStatus take to
     * look the download up later.
     */
    static long download(Context context, String url, String saveFolder, String saveName, String title, String desc)
    {
        DownloadManager mgr = getManager(context);
        Uri uri = Uri.parse(url);

        DownloadManager.Request request = new DownloadManager.Request(uri);

        setDefaultPropertitesForDownload(url, request);
        setExtendtedPropertitesForDownload(saveFolder, saveName, title, desc, request);
        return mgr.enqueue(request);
    }

	/**
	 * Works like the string overload, with every value read from the input item.
	 */
	static long download(Context context, DownloadInputItem item)
	{
		DownloadManager mgr = getManager(context);
		Uri uri = Uri.parse(item.getUrl());

		DownloadManager.Request request = new DownloadManager.Request(uri);

		setDefaultPropertitesForDownload(item.getUrl(), request);
		setExtendtedPropertitesForDownload(item.getSaveFolder(), item.getSaveName(),
										   item.getTitle(), item.getDesc(), request);
		return mgr.enqueue(request);
	}

	/**
	 * Lists every download the manager knows of, since the query carries no filter. Returns null
	 * when the cursor is null, has no rows, or reading fails outside a single row. Rows that
	 * extractData cannot read are left out, so the list can be shorter than the cursor.
	 */
	static List<DownloadOutputItem> getAllDownloads(Context context)
	{
		DownloadManager manager = getManager(context);
		DownloadManager.Query query = new DownloadManager.Query();
		Cursor cursor = manager.query(query);
		if (cursor != null)
		{
			try
			{
				// An empty table gives null, not an empty list, so callers must check for null.
				if (0 == cursor.getCount())
				{
					return null;
				}
				List<DownloadOutputItem> outputItems = new ArrayList<DownloadOutputItem>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					// A failure on one row is logged and the loop moves on, so one bad row does
					// not lose the others.
					try
					{
						DownloadOutputItem item = extractData(cursor);
						if (item != null)
						{
							outputItems.add(item);
						}
					}
					catch (Exception e)
					{
						Log.e("DownloadOutputItem", "DownloadOutputItem error", e);
					}
					cursor.moveToNext();
				}
				return outputItems;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs on every path, including the early returns, so the cursor is closed before
				// the caller gets its result.
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return null;
	}

    /**
     * Reads only the first row matched by the id filter, and returns null when the id matches no
     * download.
     */
    static DownloadOutputItem getDownloadInfo(Context context, long downloadId)
	{
		DownloadManager manager = getManager(context);
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = manager.query(query);
		try
		{
			if (0 == cursor.getCount())
			{
				return null;
			}
			cursor.moveToFirst();
			return extractData(cursor);
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Scans every download and compares its source URI with url through the comparator. When
	 * several rows match, each later match is logged and replaces the earlier one, so the last
	 * match wins: rows x, y, x for url x log once and return the third row.
	 */
	static DownloadOutputItem getDownloadInfo(Context context, String url)
	{
		DownloadManager manager = getManager(context);
		DownloadManager.Query query = new DownloadManager.Query();
		Cursor cursor = manager.query(query);
		try
		{
			if (0 == cursor.getCount())
			{
				return null;
			}

			DownloadComprator comprator = new DefaultDownloadComprator();
			int mIdColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
			cursor.moveToFirst();
			DownloadOutputItem item = null;
			while(!cursor.isAfterLast()){
				String dburl = cursor.getString(mIdColumnId);
				if (comprator.isTheSame(dburl, url)) {
					if (item!=null) {
						Log.e("getDownloadInfo", "getDownloadInfo, Dublicate entry for the same url:"+url);
					}
					item = extractData(cursor);
				}
				cursor.moveToNext();
			}
			return item;
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Decides whether two download URLs count as the same entry in the URL lookup.
	 */
	static interface DownloadComprator {
		public boolean isTheSame(String url1, String url2);
	}

	static class DefaultDownloadComprator implements DownloadComprator {

		@Override
		public boolean isTheSame(String url1, String url2){
			// Exact, case-sensitive match; a null on either side is never a match.
			if (url1!=null && url2!=null && url1.equals(url2)){
				return true;
			}
			return false;
		}
	}

	/**
	 * Builds an item from the cursor's current row, so the caller must position the cursor first.
	 * Any exception while reading, such as a missing column, yields null instead of a partial
	 * item.
	 */
	static DownloadOutputItem extractData(Cursor cursor)
	{
		DownloadOutputItem item;
		try
		{
			int mIdColumnUrl = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
			int mIdColumnDest = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
			int mIdColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
			int mTitleColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
			int mDescColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION);

			int mStatusColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
			int mReasonColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON);

			int mTotalBytesColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int mCurrentBytesColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			int mMediaTypeColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);
			int mDateColumnId = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);

			String url = cursor.getString(mIdColumnUrl);
			String dest = cursor.getString(mIdColumnDest);
			long downloadId = cursor.getLong(mIdColumnId);
			String title = cursor.getString(mTitleColumnId);
			String desc = cursor.getString(mDescColumnId);
			long totalBytes = cursor.getLong(mTotalBytesColumnId);
			long currentBytes = cursor.getLong(mCurrentBytesColumnId);
			int status = cursor.getInt(mStatusColumnId);
			String mediaType = cursor.getString(mMediaTypeColumnId);
			int reason = cursor.getInt(mReasonColumnId);
			long date = cursor.getLong(mDateColumnId);

			item = new DownloadOutputItem();
			item.setUrl(url);
			item.setDest(Uri.parse(dest).toString());
			item.setDownloadId(downloadId);
			item.setTitle(title);
			item.setDesc(desc);
			item.setMimeType(mediaType);
			item.setTotalBytes(totalBytes);
			item.setCurrentBytes(currentBytes);

			DownloadStatus finalStatus = getFinalStatus(status);
			item.setStatus(finalStatus);
			// A reason is kept only for failed or paused downloads; other items leave it unset.
			if(status == DownloadStatus.STATUS_FAILED.getStatusCode() || status == DownloadStatus.STATUS_PAUSED.getStatusCode()) {
				item.setReason(getFinalReason(finalStatus, reason));
			}
			item.setDate(date);
		}
		catch (Exception e)
		{
			item = null;
		}
		return item;
	}

    /**
     * Returns the raw DownloadManager status code, or null when no row has this id. Unlike
     * getDownloadInfo, it does not map the code to DownloadStatus.
     */
    static Integer queryDownloadStatus(Context context, long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor c = getManager(context).query(query);
        try {
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            c.close();
        }

        return null;
    }

	private static DownloadStatus getFinalStatus(int status) {
		return DownloadStatus.getStatus(status);
	}
	
	/**
	 * Returns null for any status other than failed or paused.
	 */
	private static DownloadReason getFinalReason(DownloadStatus statusObject, int reason) {
		DownloadReason reasonObj = null;
		// For a failed download, a reason from 400 to 487 or from 500 to 599 maps to
		// ERROR_HTTP_UNKNOWN, so 404 and 503 give the same value. The DownloadManager ERROR_ codes
		// fall outside these ranges and go to the switch.
		if (statusObject == DownloadStatus.STATUS_FAILED) {
			// HTTP ERROR? The reason of an HTTP error is its HTTP status code.
			if((400 <= reason && reason < 488)
					|| (500 <= reason && reason <= 599)){
				reasonObj = DownloadReason.ERROR_HTTP_UNKNOWN;
			} else {
				switch(reason){
				case DownloadManager.ERROR_CANNOT_RESUME:
					reasonObj = DownloadReason.ERROR_HTTP_CANNOT_RUSUME;
					break;
				case DownloadManager.ERROR_DEVICE_NOT_FOUND:
					reasonObj = DownloadReason.ERROR_DEVICE_NOT_FOUND;
					break;
				case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
					reasonObj = DownloadReason.ERROR_FILE_ALREADY_EXISTS;
					break;
				case DownloadManager.ERROR_FILE_ERROR:
					reasonObj = DownloadReason.ERROR_FILE_ERROR;
					break;
				case DownloadManager.ERROR_HTTP_DATA_ERROR:
					reasonObj = DownloadReason.ERROR_HTTP_ERROR;
					break;
				case DownloadManager.ERROR_INSUFFICIENT_SPACE:
					reasonObj = DownloadReason.ERROR_INSUFFICIENT_SPACE;
					break;
				// Redirect loops and unhandled HTTP codes collapse into the same ERROR_HTTP_ERROR
				// as a data error.
				case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
					reasonObj = DownloadReason.ERROR_HTTP_ERROR;
					break;
				case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
					reasonObj = DownloadReason.ERROR_HTTP_ERROR;
					break;
				case DownloadManager.ERROR_UNKNOWN:
					reasonObj = DownloadReason.ERROR_UNKNOWN;
					break;
				// Any other code, such as 488 or 302, becomes ERROR_UNKNOWN.
				default:
					reasonObj = DownloadReason.ERROR_UNKNOWN;
					break;
				}
			}
		} else if (statusObject == DownloadStatus.STATUS_PAUSED) {
			// Paused reasons are mapped by DownloadReason.getReason instead of the switch above.
			reasonObj = DownloadReason.getReason(reason);
		}
		return reasonObj;
	}
}
