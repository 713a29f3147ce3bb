package com.wellavan.document.client;

import com.axemble.vdoc.core.exceptions.VDocException;
import com.axemble.vdoc.core.http.HttpHelper;
import com.axemble.vdoc.sdk.utils.Logger;
import com.wellavan.document.exception.WellavanDocumentRequestException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.json.Json;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonReader;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Request wrapper.
 */
public class WellavanDocumentRequestWrapper {

	/** LOG *. */
	private static final Logger LOG = Logger.getLogger(WellavanDocumentRequestWrapper.class);

	/** parametres. */
	private Map<String, String> parameters;

	/** fileParameters. */
	private Map<String, File> fileParameters;

	/**
	 * Field url.
	 */
	private final URL url;

	/**
	 * Contains Token for service call.
	 */
	private String token;

	/**
	 * Constructor with a base url.
	 * 
	 * @param url
	 *            The base url
	 */
	public WellavanDocumentRequestWrapper(URL url) {
		this.url = url;
	}

	/**
	 * Post to JSON request.
	 * 
	 * @param url
	 *            The URL to post
	 * @param parameters
	 *            The parameters to add to request parameters
	 * @param fileParameters
	 *            The Files parameters to add to request parameters
	 * @return The JSON Response
	 */
	public JsonObject postToJson(URL url, Map<String, String> parameters, Map<String, File> fileParameters) {
		// A new HTTP client is built for each call and closed afterwards. Any failure, including a
		// body that is not JSON, is rethrown as a VDocException.
		try (CloseableHttpClient httpClient = HttpHelper.getHttpClientBuilder().build()) {
			HttpPost request = new HttpPost(url.toURI());

			// Without files the parameters go out form-urlencoded. Otherwise a multipart body is
			// built.
			if ((fileParameters == null) || fileParameters.isEmpty()) {
				HttpHelper.toPostFormParam(request, parameters);
				// Algorithme avec connecteur apache
				request.addHeader("Content-Type", ContentType.APPLICATION_FORM_URLENCODED.getMimeType());
			} else {
				// Multipart request with files
				request.addHeader("X-Requested-With", "XMLHttpRequest");

				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				// Every file, then every text parameter once. parameters is null when only files
				// were added and no token is given.
				for (Entry<String, File> file : fileParameters.entrySet()) {
					builder.addBinaryBody(file.getKey(), file.getValue());
				}
				if (parameters != null) {
					for (Entry<String, String> param : parameters.entrySet()) {
						builder.addTextBody(param.getKey(), param.getValue());
					}
				}
				HttpEntity entity = builder.build();
				request.setEntity(entity);
			}

			try (CloseableHttpResponse response = httpClient.execute(request)) {
				return parseJSONResponse(response);
			}
		} catch (Exception ex) {
			throw new VDocException(ex);
		}
	}

	/**
	 * Parses the JSON response.
	 * 
	 * @param response
	 *            The response
	 * @return The JSON object
	 * @throws IOException
	 *             Exception on connection
	 */
	private JsonObject parseJSONResponse(HttpResponse response) throws IOException {
		// Any status of 300 or more, redirects included, is replaced by a built object without
		// "rc". post then fails with code 9999, while result returns that object as is. The body
		// is not read in this case.
		if (response.getStatusLine().getStatusCode() >= 300) {
			JsonObject result = Json.createObjectBuilder()
					.add("status", "Error " + response.getStatusLine().getStatusCode())
					.add("message", "Error " + response.getStatusLine().getReasonPhrase()).build();

			return Json.createObjectBuilder().add("response", result).build();
		} else {
			// The body must be a JSON object. An array or an empty body makes readObject throw.
			try (JsonReader reader = Json.createReader(response.getEntity().getContent())) {
				return reader.readObject();
			}
		}
	}

	/**
	 * Gets the token.
	 * 
	 * @return The token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Add param for request.
	 * 
	 * @param key
	 *            The name of the form element
	 * @param value
	 *            The value of the request parameter
	 */
	public void addParam(String key, String value) {
		// The map is created even when the value is null, so a later token can still be added. A
		// null value is skipped, an empty string is kept, and a repeated key overwrites the
		// earlier value.
		if (parameters == null) {
			parameters = new HashMap<>();
		}
		if (value == null) {
			return;
		}
		parameters.put(key, value);
	}

	/**
	 * Add param if value is not empty (can be null).
	 * 
	 * @param key
	 *            The name of the form element
	 * @param value
	 *            The value of the request parameter
	 */
	public void addParamEx(String key, String value) {
		// Sends nothing for null or empty values.
		if (value == null) {
			return;
		}
		if (value.isEmpty()) {
			return;
		}
		addParam(key, value);
	}

	/**
	 * Adds the param ex.
	 * 
	 * @param key
	 *            The key
	 * @param value1
	 *            The value1
	 * @param value2
	 *            The value2
	 */
	public void addParamEx(String key, String value1, String value2) {
		// Values are joined with CRLF: ("1 rue", "Bat B") gives "1 rue\r\nBat B" and (null, "Bat
		// B") gives "\r\nBat B". Both null sends nothing. (null, "") still sends "\r\n".
		String value = "";
		if (value1 != null) {
			value += value1;
		}
		if (value2 != null) {
			value += "\r\n" + value2;
		}
		if (!value.isEmpty()) {
			addParamEx(key, value);
		}
	}

	/**
	 * Adds the file.
	 * 
	 * @param key
	 *            The key: parameter name for files
	 * @param file
	 *            The file
	 */
	public void addFile(String key, File file) {
		if (fileParameters == null) {
			fileParameters = new HashMap<>();
		}
		fileParameters.put(key, file);
	}

	/**
	 * Post request.
	 * 
	 * @return The JSON response.
	 */
	public JsonObject post() {
		return post(null);
	}

	/**
	 * Post request.
	 * 
	 * @param token
	 *            The token previously returned by Wellavan.Document Service
	 * @return The JSON response.
	 */
	public JsonObject post(String token) {
		// The token stays in the parameter map, so posting the same wrapper again resends it.
		if (token != null) {
			addParam("token", token);
		}
		JsonObject reponse = postToJson(url, parameters, fileParameters);

		// Gestion code retour erreur webservice
		JsonNumber rcJson = reponse.getJsonNumber("rc");
		// A response without "rc" is reported as code 9999.
		if (rcJson == null) {
			// Bad JSON return code
			LOG.error("No rc in json : " + reponse);
			throw new WellavanDocumentRequestException(9999, "Bad JSON return code");
		}
		int rc = rcJson.intValue();
		if (rc != 0) {
			// A non-zero rc needs an "error" object with string "message" and "code" fields,
			// otherwise this throws. An empty code maps to 0, and a non-numeric code throws
			// NumberFormatException.
			String errorMessage = reponse.getJsonObject("error").getString("message");
			String errorCode = reponse.getJsonObject("error").getString("code");
			int code = 0;
			if (!StringUtils.isEmpty(errorCode)) {
				code = Integer.parseInt(errorCode);
			}
			throw new WellavanDocumentRequestException(code, "Wellavan Document [" + errorCode + "] : " + errorMessage);
		}
		// A "token" string must be present, or this line throws. An empty token keeps the previous
		// one.
		String lastToken = reponse.getJsonString("token").getString();
		if (lastToken != null && !lastToken.isEmpty()) {
			this.token = lastToken;
		}
		// Null when the response has no "results". Callers read fields from it directly.
		return reponse.getJsonObject("results");
	}

	/**
	 * Post result.
	 * 
	 * @return The JSON response.
	 */
	public JsonObject result() {
		// Returns the raw response without the rc check or token handling of post, and without
		// adding a token.
		return postToJson(url, parameters, fileParameters);
	}

}
