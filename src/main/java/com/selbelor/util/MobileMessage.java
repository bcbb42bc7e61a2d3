/*
 * Posts one text notification as a UTF-8 URL-encoded form to a configured URL; MobileUtil starts
 * it on a new thread. The setters supply the URL, the users value, agentid, the message and a
 * number. run builds the form, sends it with a client of its own, and closes that client in a
 * finally block.
 */
package com.selbelor.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

public class MobileMessage implements Runnable {

	private String mobileUrl;

	private String message;

	private String number;

	private String wxAccount;
	
	private String agentid;

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setWxAccount(String wxAccount) {
		this.wxAccount = wxAccount;
	}

	@Override
	public void run() {
		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
		// A new client is made for each message and closed in the finally block below. A failure
		// while closing is ignored.
		CloseableHttpClient closeableHttpClient = httpClientBuilder.build();
		HttpPost httppost = new HttpPost(mobileUrl);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("users", wxAccount));
			// This stays null when the three-argument MobileUtil.wxMessage is used, since that
			// method never calls setAgentid.
			params.add(new BasicNameValuePair("agentid", agentid));
			params.add(new BasicNameValuePair("part", null));
			params.add(new BasicNameValuePair("tag", null));
			// For message "Order ready" and number "4500", the text is 温馨提醒：Order ready, a
			// newline, the dotted line, then 单号：4500. A null message or number shows up as "null".
			params.add(new BasicNameValuePair("text","温馨提醒："+ message + "\n" + "....................................\n单号："+number));
			UrlEncodedFormEntity entityParam = new UrlEncodedFormEntity(params, Charset.forName("UTF-8"));
			httppost.setEntity(entityParam);
			HttpResponse httpResponse = closeableHttpClient.execute(httppost);
			// The response is neither read nor checked, so any HTTP status counts as done. Only
			// exceptions, such as a failed connection, are printed.
			httpResponse.getEntity();

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				closeableHttpClient.close();
			} catch (IOException e) {
			}
		}
	}

	public String getAgentid() {
		return agentid;
	}

	public void setAgentid(String agentid) {
		this.agentid = agentid;
	}
	
	

}
