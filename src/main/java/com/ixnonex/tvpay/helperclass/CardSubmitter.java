/*
 * Submits a payment card in the background. doInBackground posts the card fields, the device id,
 * app id and channel, and a token to the configured card URL. It then reports "ok" with the
 * response body, or "fail", through publishProgress. onProgressUpdate runs on the UI thread and
 * passes the outcome to the delegate's onSubmitCardCompleted. setDelegate must be called before
 * execute, or the result is dropped.
 */
package com.ixnonex.tvpay.helperclass;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.URLUtil;

import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.activity.CardPaymentActivity;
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

public class CardSubmitter extends AsyncTask<String, String, Boolean>
{
	static final String tag = "CardSubmitter";
	/**
	 * Activity that receives the result; while it is null the outcome is not delivered.
	 */
	private CardPaymentActivity _inst = null;
    private String cardType = null;
    private String cardNo = null;
    private String cardPass = null;
    private String cardValue = null;
	public CardSubmitter()
	{
		super();
	}

	public void setDelegate(CardPaymentActivity inst)
	{
		_inst = inst;
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
        // Callers must pass at least four strings in this order: type, number, password, value.
        cardType = params[0];
        cardNo = params[1];
        cardPass = params[2];
        cardValue = params[3];

		String url = Config.getSubmitCardUrl();
		// When the URL is not http or https, nothing is sent, no progress is published and the
		// delegate gets no callback, though the task still returns true.
		if(URLUtil.isNetworkUrl(url))
		{
			IxnoNexCommon ixnonex = IxnoNexCommon.getInstance();
			Activity activity = ixnonex.getCurrentActivity();
			String did = Device.getDeviceId(activity);
			String appId = String.valueOf(ixnonex.getAppId());
			String channel = ixnonex.getAppChannel();

			HttpPost httpRequest = new HttpPost(url);
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("did", did));
			formParams.add(new BasicNameValuePair("appid", appId));
			formParams.add(new BasicNameValuePair("channel", channel));
            formParams.add(new BasicNameValuePair("cardtype", cardType));
            formParams.add(new BasicNameValuePair("cardvalue", cardValue));
            formParams.add(new BasicNameValuePair("cardno", cardNo));
            formParams.add(new BasicNameValuePair("cardpass", cardPass));
			// Joined with no separator in the order app id, channel, device id, type, value,
			// number, password. App id 7, channel tv and device d1 start the string as "7tvd1".
			// The result of dontTouchMePlease is what goes out as the token field.
			String token = appId + channel + did + cardType + cardValue + cardNo + cardPass;
			if (ixnonex != null)
			{
				token = ixnonex.dontTouchMePlease(token);
			}
			formParams.add(new BasicNameValuePair("token", token));
			DefaultHttpClient client = new DefaultHttpClient();
			try
			{
				httpRequest.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
				HttpResponse httpResponse = client.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					// The outcome travels through progress rather than through the return value,
					// since onPostExecute only calls super.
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
            // Only the "ok" flag sets true. The "fail" flag and any other value leave it false,
            // and the response is then empty.
            if (flag == "ok")
            {
                bFlag = true;
            }
            else if (flag == "failed")
            {
                bFlag = false;
            }
            _inst.onSubmitCardCompleted(bFlag, resp);
        }
	}
}
