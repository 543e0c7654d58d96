/*
 * Sends a device report in the background. doInBackground posts the device id, device name and
 * channel, with a token, to the configured report URL. It turns the reply into an "ok" or "fail"
 * progress update. onProgressUpdate runs on the UI thread, logs the response and calls back the
 * instance that was passed to execute. The boolean that doInBackground returns plays no part in
 * delivery, since onPostExecute only calls super.
 */
package com.ixnonex.tvpay.helperclass;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.URLUtil;

import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.utils.Config;
import com.ixnonex.tvpay.utils.Device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Reports the device id, device name and channel, and passes the result to onDeviceReportCompleted
 * on the IxnoNexCommon given to execute.
 */
public class DeviceReporter extends AsyncTask<IxnoNexCommon, String, Boolean> {
	static final String tag = "DeviceReporter";
	/**
	 * Set from the first execute argument. If it is null, the token is sent without the
	 * dontTouchMePlease step and no callback is made.
	 */
	private IxnoNexCommon _inst = null;

	public DeviceReporter() {
		super();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(IxnoNexCommon... params) {
		// This instance supplies the token and receives the callback. Device id and channel come
		// from IxnoNexCommon.getInstance() instead.
		_inst = params[0];

		String url = Config.getDeviceReportUrl();
		// A non-network URL means no request and no callback, while the task still returns true.
		if (URLUtil.isNetworkUrl(url)) {
			IxnoNexCommon ixnonex = IxnoNexCommon.getInstance();
			Activity activity = ixnonex.getCurrentActivity();
			String did = Device.getDeviceId(activity);
			String dname = Device.getDeviceName();
			String channel = ixnonex.getAppChannel();

			HttpPost httpRequest = new HttpPost(url);
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("did", did));
			formParams.add(new BasicNameValuePair("dname", dname));
			formParams.add(new BasicNameValuePair("channel", channel));
			// Joins device id, channel and name in that order, which differs from the form order.
			// Device d1, channel tv and name box give "d1tvbox" before dontTouchMePlease
			// transforms it.
			String token = did + channel + dname;
			if (_inst != null) {
				token = _inst.dontTouchMePlease(token);
			}
			formParams.add(new BasicNameValuePair("token", token));
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(formParams,
						"UTF-8"));
				HttpResponse httpResponse = client.execute(httpRequest);
				// Any status other than 200, including other 2xx codes, reports "fail" with an
				// empty response.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(httpResponse
							.getEntity());
					publishProgress("ok", strResult);
				} else {
					publishProgress("fail", "");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				publishProgress("fail", "");
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				publishProgress("fail", "");
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				publishProgress("fail", "");
				return false;
			} finally {
				// Releases the connection, whether or not its response was read.
				client.getConnectionManager().shutdown();
			}
		}
		return true;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		if (_inst != null) {
			String flag = values[0];
			String resp = values[1];
			// update UI
			Boolean bFlag = false;
			// Only "ok" sets true; every other flag leaves it false.
			if (flag == "ok") {
				bFlag = true;
			} else if (flag == "failed") {
				bFlag = false;
			}
            Log.d("Tag", "response: "+resp);
			_inst.onDeviceReportCompleted(bFlag, resp);
		}
	}
}
