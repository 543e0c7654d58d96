package com.ixnonex.tvpay.helperclass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Form POST on the calling thread.
 */
public class Requester {

	/**
	 * @return the response body, or null when the request fails or the status is not 200
	 */
	public static String post(String url, Map<String, String> params) {
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			formParams.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releases the connection, whether or not its response was read.
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
