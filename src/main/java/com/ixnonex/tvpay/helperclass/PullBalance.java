/*
 * Fetches the device's balance from the server on a background thread and hands the raw response
 * to the IxnoNexCommon passed to execute. doInBackground posts a form with the device id and a
 * token derived from it, then reports the outcome through publishProgress, so that
 * onProgressUpdate calls onPullBalanceCompleted on the main thread. The Boolean the task returns
 * is only passed to the default onPostExecute.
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
 * Pull Device/User Balance from server.
 */
public class PullBalance extends AsyncTask<IxnoNexCommon, String, Boolean> {

    static final String tag = "PullBalance";
    /**
     * Set from the execute argument in doInBackground and read later in onProgressUpdate; when it
     * is null, no callback is made and the token falls back to the raw device id.
     */
    private IxnoNexCommon _inst = null;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(IxnoNexCommon... params) {
        // Only the first argument is used, and execute must be given at least one or this indexing
        // throws.
        _inst = params[0];
        // Stays true when the URL is not a network URL, in which case no request is sent and no
        // callback fires, and also when the server answers with a non-200 status; only a thrown
        // exception turns it false.
        boolean isSucc = true;
        String url = Config.getPullBalanceUrl();
        if (URLUtil.isNetworkUrl(url)) {
            // The device id is read through the singleton's current activity, not through the
            // instance passed to execute.
            Activity activity = IxnoNexCommon.getInstance().getCurrentActivity();
            String id = Device.getDeviceId(activity);
            HttpPost httpRequest = new HttpPost(url);
            List<NameValuePair> formParams = new ArrayList<NameValuePair>();
            formParams.add(new BasicNameValuePair("did", id));
            // The token is the device id passed through dontTouchMePlease, so both form fields
            // derive from the same id.
            id = _inst != null ? _inst.dontTouchMePlease(id) : id;
            formParams.add(new BasicNameValuePair("token", id));

            DefaultHttpClient client = new DefaultHttpClient();
            try {
                httpRequest.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
                HttpResponse httpResponse = client.execute(httpRequest);
                // Only status 200 counts as success; any other code reports "fail" with an empty
                // body.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // Retrieve the result string
                    String strResult = EntityUtils.toString(httpResponse.getEntity());
                    // Sends the flag and the unparsed body to onProgressUpdate, which runs on the
                    // main thread.
                    publishProgress("ok", strResult);
                } else {
                    publishProgress("fail", "");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                isSucc = false;
                publishProgress("fail", "");
            } catch (IOException e) {
                e.printStackTrace();
                isSucc = false;
                publishProgress("fail", "");
            } catch (Exception e) {
                // The catch-all clause keeps every other runtime failure reporting "fail" as well.
                e.printStackTrace();
                publishProgress("fail", "");
                isSucc = false;
            } finally {
                // Releases the connection, whether or not its response was read.
                client.getConnectionManager().shutdown();
            }
        }
        return isSucc;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (_inst != null) {
            // Values always arrive as a pair from doInBackground, with the flag first and then the
            // body, which is empty for failures.
            String flag = values[0];
            String resp = values[1];
            Boolean bFlag = false;
            if (flag == "ok")
                bFlag = true;
            else if (flag == "failed")
                bFlag = false;
            _inst.onPullBalanceCompleted(bFlag, resp);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
