/*
 * Checks DownloadUtitity against Robolectric's DownloadManager shadow. download enqueues a request
 * and returns its id. queryDownloadStatus reads back the status of that id, or null for an id
 * never enqueued. extractData turns one cursor row into a DownloadOutputItem, mapping the raw
 * status and reason codes to the DownloadStatus and DownloadReason enums.
 */
package com.ixnonex.tvpay.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtitityTest {
	/**
	 * The Robolectric application supplies both the download system service and the context that
	 * the utility queries.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void enqueuedDownloadReportsItsStatus() {
		long id = DownloadUtitity.download(app, new DownloadInputItem("http://pay.examplepay.example/static/sdk.apk", "Download", "sdk.apk", "SDK", "update"));
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The returned id is the key under which the shadow manager stored the enqueued request.
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
		assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
		// The system's download service starts it.
		request.setStatus(DownloadManager.STATUS_RUNNING);
		// queryDownloadStatus returns a boxed Integer, so the expected constant is boxed to
		// compare equal.
		assertEquals(Integer.valueOf(DownloadManager.STATUS_RUNNING), DownloadUtitity.queryDownloadStatus(app, id));
		// No request has id + 1, so the query finds no row and the status is null.
		assertNull(DownloadUtitity.queryDownloadStatus(app, id + 1));
	}

	@Test
	public void extractDataReadsTheStatusAndReasonOfEachRow() {
		// A MatrixCursor with DownloadManager's column names stands in for a query result, so
		// extractData runs without the system service.
		MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI,
				DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_STATUS,
				DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
				DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP});
		// Reason 404 is an HTTP code, not one of DownloadManager's named errors, and extractData
		// reports it as ERROR_HTTP_UNKNOWN.
		cursor.addRow(new Object[] {"http://a.example/sdk.apk", "file:///sdcard/Download/sdk.apk", 7L, "SDK", "update",
				DownloadManager.STATUS_FAILED, 404, 1000L, 10L, "application/vnd.android.package-archive", 1234L});
		cursor.addRow(new Object[] {"u", "d", 8L, "t", "d", DownloadManager.STATUS_FAILED, DownloadManager.ERROR_INSUFFICIENT_SPACE, 0L, 0L, "m", 0L});
		// A paused row's reason is read as a pause cause, PAUSED_WAITING_FOR_NETWORK, not as an
		// error code.
		cursor.addRow(new Object[] {"u", "d", 9L, "t", "d", DownloadManager.STATUS_PAUSED, DownloadManager.PAUSED_WAITING_FOR_NETWORK, 0L, 0L, "m", 0L});
		// A successful row carries reason 0, which the final check expects to map to no reason at
		// all.
		cursor.addRow(new Object[] {"u", "d", 10L, "t", "d", DownloadManager.STATUS_SUCCESSFUL, 0, 0L, 0L, "m", 0L});

		// extractData reads only the row under the cursor, so each check first moves the cursor to
		// the row it means.
		cursor.moveToFirst();
		DownloadOutputItem failed = DownloadUtitity.extractData(cursor);
		assertEquals("http://a.example/sdk.apk", failed.getUrl());
		assertEquals("file:///sdcard/Download/sdk.apk", failed.getDest());
		assertEquals(7L, failed.getDownloadId());
		assertEquals(1000L, failed.getTotalBytes());
		assertEquals(10L, failed.getCurrentBytes());
		assertEquals("application/vnd.android.package-archive", failed.getMimeType());
		assertEquals(1234L, failed.getDate());
		assertEquals(DownloadStatus.STATUS_FAILED, failed.getStatus());
		assertEquals(DownloadReason.ERROR_HTTP_UNKNOWN, failed.getReason());
		cursor.moveToNext();
		assertEquals(DownloadReason.ERROR_INSUFFICIENT_SPACE, DownloadUtitity.extractData(cursor).getReason());
		cursor.moveToNext();
		DownloadOutputItem paused = DownloadUtitity.extractData(cursor);
		assertEquals(DownloadStatus.STATUS_PAUSED, paused.getStatus());
		assertEquals(DownloadReason.PAUSED_WAITING_FOR_NETWORK, paused.getReason());
		cursor.moveToNext();
		// A successful download yields a null reason rather than an enum value.
		assertNull(DownloadUtitity.extractData(cursor).getReason());
	}
}
