/*
 * Base class for REST clients that call a Wellavan Document server. The constructor reads host,
 * port, password and encryption from the connection definition, picks the account to use, then
 * calls the abstract login. getInfo posts to a fixed info service and stores the prefix that
 * getServiceUrl puts in every later service URL, so it must run before those calls. getJsonObject
 * posts a request and stores the token it returns, which close then sends to the logout service.
 * Subclasses supply login and getFieldName.
 */
package com.wellavan.document.client;

import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IContext;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.json.JsonObject;

/*
 * *****************************************************************************
 * Classe de base des clients faisant les appels rest sur WellavanDocument.
 * ******************************************************************************
 */
public abstract class
// -----------------------------------------------------------------------------
AbstractWellavanDocumentClient<T extends AbstractWellavanDocumentClient>
// -----------------------------------------------------------------------------
		implements
		Serializable,
		AutoCloseable
{
	// ----------------------------------------------------------------------------
	// Déclarations
	// ----------------------------------------------------------------------------
	public static final String PARAM_TOKEN = "token";

	private static final long serialVersionUID = -8992581816834015700L;

	protected static final int DEFAULT_PORT = 8090;

	private String clientId;

	private String host;

	private int port = DEFAULT_PORT;

	private String subdomain;

	private String schema = "http";

	private String user;

	private String password;

	private String token;

	private boolean connected;

	private String prefix;

	public AbstractWellavanDocumentClient(final IConnectionDefinition<T> connectionDefinition)
	{
		this(connectionDefinition, null);
	}

	public AbstractWellavanDocumentClient(
			final IConnectionDefinition<T> connectionDefinition,
			final IContext context)
	{
		clientId = UUID.randomUUID().toString();

		host = (String) connectionDefinition.getValue("host");
		// The port and encryption values are unboxed, so a definition without them throws
		// NullPointerException here.
		port = (Integer) connectionDefinition.getValue("port");
		subdomain = (String) connectionDefinition.getValue("subdomain");

		password = (String) connectionDefinition.getValue("password");

		// Encryptage
		final Boolean encryption = (Boolean) connectionDefinition.getValue("encryption");
		// The scheme is fixed here from the encryption flag; setSecured can change it later.
		schema = encryption ? "https" : "http";

		// Connexion avec un user Administrateur à défaut
		if (context == null)
		{
			user = (String) connectionDefinition.getValue("admin");
		}
		// Connexion avec l'utilisateur connecté au fil de l'eau
		else if (context.getUser().isSysadmin())
		{
			user = (String) connectionDefinition.getValue("admin");
		}
		else
		{
			user = context.getUser().getLogin();
		}
		try
		{
			// login is called from this constructor, so it runs before any subclass field
			// initializers or subclass constructor body. Its checked exceptions are wrapped in
			// SDKException.
			login();
		}
		catch (UnsupportedEncodingException | NoSuchAlgorithmException e)
		{
			throw new SDKException(e);
		}
	}

	public URL getServiceUrl(final String name)
	{
		return getBaseServiceUrl("/" + getPrefix() + "/" + name);
	}

	public abstract void login() throws UnsupportedEncodingException, NoSuchAlgorithmException;

	public String getHost()
	{
		return host;
	}

	public void setHost(final String host)
	{
		this.host = host;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(final int port)
	{
		this.port = port;
	}

	public String getSubdomain()
	{
		return subdomain;
	}

	public void setSubdomain(final String subdomain)
	{
		this.subdomain = subdomain;
	}

	public String getSchema()
	{
		return schema;
	}

	public void setSchema(final String schema)
	{
		this.schema = schema;
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(final String user)
	{
		this.user = user;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(final String token)
	{
		this.token = token;
	}

	public String getPassword()
	{
		return password;
	}

	protected void setPassword(final String password) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{

		this.password = password;
	}

	public void setConnected(final boolean connected)
	{
		this.connected = connected;
	}

	public Boolean isConnected()
	{
		// Both a token and the connected flag are needed; getJsonObject sets both.
		return token != null && connected;
	}

	public void setSecured(final boolean secure)
	{
		this.schema = secure ? "https" : "http";
	}

	public String getServerUrl()
	{
		return schema + "://" + host + ":" + port;
	}

	public String getClientId()
	{
		return clientId;
	}

	public String getPrefix()
	{
		return prefix;
	}

	protected URL getBaseServiceUrl(final String service)
	{
		final String url = getServerUrl() + service;
		URL serviceUrl = null;
		try
		{
			serviceUrl = new URL(url);
		}
		catch (final MalformedURLException ex)
		{
			throw new SDKException(ex);
		}
		return serviceUrl;
	}

	public void getInfo() throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		final URL serviceUrl = getBaseServiceUrl("/mdservice/get_infos");
		final WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(serviceUrl);
		final JsonObject reponse = request.post();
		// The key for the prefix comes from the subclass through getFieldName.
		prefix = reponse.getString(getFieldName());
		String version = reponse.getString("version");
		final Integer comparison = versionCompare(version, "2.5.6.3");
		if (comparison <= 0)
		{
			setPassword(password);
		}
		boolean cryptage = reponse.getBoolean("encryption");
		if (cryptage)
		{
			// getInfo throws when the server reports that encryption is on.
			throw new SDKException("Encryption is not supported");
		}
	}

	protected abstract String getFieldName();

	public Integer versionCompare(final String firstVersion, final String secondVersion)
	{
		final String[] firstParts = firstVersion.split("\\.");
		final String[] secondParts = secondVersion.split("\\.");

		int i;
		for (i = 0; i < firstParts.length && i < secondParts.length; i++)
		{
			if (!firstParts[i].equals(secondParts[i]))
			{
				break;
			}
		}

		if (i < firstParts.length && i < secondParts.length)
		{
			final int diff = Integer.valueOf(firstParts[i]).compareTo(Integer.valueOf(secondParts[i]));
			return Integer.signum(diff);
		}
		else
		{
			// One is longer than the other.
			return Integer.signum(firstParts.length - secondParts.length);
		}
	}

	protected JsonObject getJsonObject(final WellavanDocumentRequestWrapper request)
	{
		final JsonObject reponse = request.post();
		// The token is read from the request after the post, so later requests can reuse the
		// session.
		this.token = request.getToken();
		this.connected = true;
		return reponse;
	}

	/**
	 * Close method implements to logout connection when the Wellavan Document client is no longer in use.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void close()
	{
		// URL to log out service.
		final URL serviceUrl = getServiceUrl("logout");
		// Create a request wrapper to send to Wellavan Document.
		final WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(serviceUrl);
		// Add token param.
		request.addParam(PARAM_TOKEN, getToken());
		// The logout URL is built with getServiceUrl, so it relies on the prefix loaded by
		// getInfo. Any failure is rethrown as SDKException.
		try
		{
			// Send the request to Wellavan Document.
			getJsonObject(request);
		}
		catch (final Exception ex)
		{
			throw new SDKException(ex);
		}
	}
}
