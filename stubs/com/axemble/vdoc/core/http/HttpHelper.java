// Stand-in for the host platform's HTTP helper: hands on to Apache HttpClient.
package com.axemble.vdoc.core.http;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

public final class HttpHelper {

	private HttpHelper() {
	}

	public static HttpClientBuilder getHttpClientBuilder() {
		return HttpClients.custom();
	}

	/** Sets the parameters as a form-urlencoded body; a null map posts none. */
	public static void toPostFormParam(HttpPost request, Map<String, String> parameters) {
		if (parameters == null) {
			return;
		}
		List<NameValuePair> pairs = new ArrayList<>();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			pairs.add(new BasicNameValuePair(parameter.getKey(), parameter.getValue()));
		}
		request.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
	}
}
