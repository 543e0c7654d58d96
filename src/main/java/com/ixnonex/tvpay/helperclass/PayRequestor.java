/*
 * Runs in the background: doInBackground stores the amount, order id and payload, then posts them
 * to the configured consume URL. The device id, app id, channel and a token go with them. It
 * publishes "ok" with the response body, or "fail", as progress, and onProgressUpdate delivers the
 * outcome on the UI thread.
 */
package com.ixnonex.tvpay.helperclass;

import android.app.Activity;
import android.os.AsyncTask;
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
 * Sends a balance-consume request. The result, together with the amount and order id, goes to
 * onPayResult on the shared IxnoNexCommon.
 */
public class PayRequestor extends AsyncTask<String, String, Boolean>
{
	static final String tag = "PayRequestor";
	private IxnoNexCommon _inst = null;
	/**
	 * amount and orderId are kept in fields because onProgressUpdate, which runs later on the UI
	 * thread, passes them back with the result.
	 */
	private String amount = null;
    private String orderId = null;
    private String payload = null;

	public PayRequestor()
	{
		super();
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// Taken from the singleton rather than from a caller, so no delegate has to be set before
		// execute.
		_inst = IxnoNexCommon.getInstance();
		// Callers must pass amount, order id and payload in this order.
		amount = params[0];
		orderId = params[1];
		payload = params[2];

		String url = Config.getConsumeBalanceUrl();
		// With a non-network URL nothing is sent and onPayResult is never called, though the task
		// still returns true.
		if(URLUtil.isNetworkUrl(url))
		{
			Activity activity = _inst.getCurrentActivity();
			String did = Device.getDeviceId(activity);
			String appId = String.valueOf(_inst.getAppId());
			String channel = _inst.getAppChannel();

			HttpPost httpRequest = new HttpPost(url);
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("did", did));
			formParams.add(new BasicNameValuePair("appid", appId));
			formParams.add(new BasicNameValuePair("channel", channel));
			formParams.add(new BasicNameValuePair("orderid", orderId));
			formParams.add(new BasicNameValuePair("amount", amount));
            formParams.add(new BasicNameValuePair("payload", payload));
			// Joined without separators as app id, channel, device id, order id, amount, payload.
			// App id 7, channel tv, device d1, order 42, amount 10 and payload p give "7tvd14210p"
			// before dontTouchMePlease transforms it.
			String token = appId + channel + did + orderId + amount + payload;
			if (_inst != null)
			{
				token = _inst.dontTouchMePlease(token);
			}
			formParams.add(new BasicNameValuePair("token", token));
			DefaultHttpClient client = new DefaultHttpClient();
			try
			{
				httpRequest.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
				HttpResponse httpResponse = client.execute(httpRequest);
				// Only status 200 counts as success; any other code sends "fail" with an empty
				// body.
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					publishProgress("ok", strResult);
				}
				else
				{
					publishProgress("fail", "");
				}
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
				publishProgress("fail", "");
				return false;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				publishProgress("fail", "");
				return false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				publishProgress("fail", "");
				return false;
			}
			finally
			{
				// Releases the connection, whether or not its response was read.
				client.getConnectionManager().shutdown();
			}
		}
		return true;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(String... values)
	{
		super.onProgressUpdate(values);
		if (_inst != null)
		{
			String flag = values[0];
			String resp = values[1];
			// update UI
			Boolean bFlag = false;
			// Only "ok" sets true; the "fail" flag and anything else leave it false.
			if (flag == "ok")
			{
				bFlag = true;
			}
			else if (flag == "failed")
			{
				bFlag = false;
			}
			_inst.onPayResult(bFlag, resp, amount, orderId);
		}
	}
}
