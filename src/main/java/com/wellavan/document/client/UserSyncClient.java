package com.wellavan.document.client;

import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IProperty;
import com.axemble.vdoc.sdk.interfaces.IUser;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

/**
 * Wellavan.Document user synchro.
 */
public class UserSyncClient extends AbstractWellavanDocumentClient<UserSyncClient> {

	/**
	 * Field User Parameter Name.
	 */
	public static final String PARAM_USER = "user";

	/**
	 * Field Password Parameter Name.
	 */
	public static final String PARAM_PASSWORD = "password";

	/**
	 * Field Client Id Parameter Name.
	 */
	public static final String PARAM_CLIENT_ID = "client_id";

	/**
	 * Constructor.
	 * 
	 * @param connectionDefinition
	 *            The connection definition
	 */
	public UserSyncClient(IConnectionDefinition<UserSyncClient> connectionDefinition) {
		super(connectionDefinition);
	}

	/**
	 * Constructor.
	 * 
	 * @param connectionDefinition
	 *            The connection definition
	 * @param context
	 *            The context
	 */
	public UserSyncClient(IConnectionDefinition<UserSyncClient> connectionDefinition, IContext context) {
		super(connectionDefinition, context);
	}

	/**
	 * The response is discarded, so only success or failure matters. Any failure is rethrown as an
	 * SDKException.
	 */
	@Override
	public void login() throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Load connection properties from domain configuration and connection properties.
		this.getInfo();

		// Init URL and create request wrapper
		URL url = this.getServiceUrl("login");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);

		request.addParam(PARAM_USER, getUser());
		request.addParam(PARAM_PASSWORD, getPassword());
		request.addParam(PARAM_CLIENT_ID, getClientId());
		request.addParam("not_encrypted_pwd", "true");

		// Process service
		try {
			getJsonObject(request);

		} catch (Exception ex) {
			throw new SDKException(ex);
		}
	}

	@Override
	protected String getFieldName() {
		return "uri_dom";
	}

	/**
	 * Update user.
	 * 
	 * @param user
	 *            The user
	 * @param oldLogin
	 *            The old login
	 * @return true if update ok
	 */
	public boolean updateUser(IUser user, String oldLogin) {
		// Init URL and create request wrapper
		URL url = this.getServiceUrl("script/vdoc/set_user.xnov");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);

		// A non-empty oldLogin means a rename: login carries the old value and newlogin the
		// current one. Otherwise login is the current login.
		if (oldLogin != null && !oldLogin.isEmpty()) {
			request.addParam("login", oldLogin);
			request.addParamEx("newlogin", user.getLogin());
		} else {
			request.addParam("login", user.getLogin());
		}
		// addParam keeps empty strings, so passwd is always sent, and always empty.
		request.addParam("passwd", "");
		// addParam skips null values, so a missing user field is left out rather than sent empty.
		request.addParam("firstname", user.getFirstName());
		request.addParam("name", user.getLastName());
		request.addParamEx("prefix", user.getTitle());

		request.addParamEx("adress", user.getAddress1(), user.getAddress2());
		request.addParam("country", user.getCountry());
		request.addParam("city", user.getCity());
		request.addParam("zip_code", user.getZipcode());
		request.addParam("email", user.getEmail());
		request.addParam("tel", user.getPhoneNumber());

		// Only attributes named "atr_moovappsdocument_…" are sent, with the "atr_" prefix removed.
		// A value that is not a String throws ClassCastException.
		for (IProperty prop : user.getExtendedAttributes().getDefinition().getProperties()) {
			if (prop.getName().startsWith("atr_")) {
				String shortName = prop.getName().substring("atr_".length());
				if (shortName.startsWith(WELLAVAN_DOCUMENT_CRITERE_START_WITH)) {
					String value = (String) user.getExtendedAttributes().getValue(prop.getName());
					request.addParamEx(shortName, value);
				}
			}
		}
		// Errors surface as exceptions from post. This method never returns false.
		request.post(this.getToken());

		return true;
	}

	/** The Constant Wellavan.Document CRITERE START WITH. */
	public static final String WELLAVAN_DOCUMENT_CRITERE_START_WITH = "moovappsdocument_";
}
