package com.wellavan.document.client;

import com.axemble.vdoc.sdk.exceptions.SDKException;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.wellavan.document.bean.WellavanDocumentLevel;
import com.wellavan.document.bean.WellavanDocumentLibrary;
import com.wellavan.document.bean.metadata.IMetadata;
import com.wellavan.document.bean.storage.WellavanDocumentItem;
import com.wellavan.document.client.request.mapping.UpdateItemMetadataParameter;
import com.wellavan.document.mappers.MetadataMapper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

import org.apache.commons.lang.StringUtils;

/**
 * Wellavan.Document Service Client.
 */
public class LibraryClient extends AbstractWellavanDocumentClient<LibraryClient> {

	/**
	 * Field User Parameter Name.
	 */
	public static final String PARAM_GED_USER = "geduser";

	/**
	 * Field Password Parameter Name.
	 */
	public static final String PARAM_PASSWORD = "password";

	/**
	 * Field Subdomain Parameter Name.
	 */
	public static final String PARAM_SUBDOMAIN = "subdomain";

	/**
	 * Field Client Id Parameter Name.
	 */
	public static final String PARAM_CLIENT_ID = "client_id";

	// Libraries
	private List<WellavanDocumentLibrary> libs;

	// Connected library id
	private int libraryConnectedId = -1;

	// Max columns count
	private int maxColumnsCount;

	/**
	 * Constructor.
	 * 
	 * @param connectionDefinition
	 *            The connection definition
	 */
	public LibraryClient(IConnectionDefinition<LibraryClient> connectionDefinition) {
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
	public LibraryClient(IConnectionDefinition<LibraryClient> connectionDefinition, IContext context) {
		super(connectionDefinition, context);
	}

	/**
	 * Each call rebuilds libs from the login response. Any failure, including a missing
	 * "libraries", "title" or "comment" field, is rethrown as an SDKException.
	 */
	@Override
	public void login() throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Load connection properties from domain configuration and connection properties.
		this.getInfo();

		// Init URL and create request wrapper
		URL url = this.getServiceUrl("login_as_owner");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);

		request.addParam(PARAM_GED_USER, getUser());
		request.addParam(PARAM_PASSWORD, getPassword());
		request.addParam(PARAM_CLIENT_ID, getClientId());
		request.addParam(PARAM_SUBDOMAIN, getSubdomain());
		request.addParam("not_encrypted_pwd", "true");

		// Process service
		try {
			JsonObject reponse = this.getJsonObject(request);

			// Handle data
			JsonArray libraries = reponse.getJsonArray("libraries");
			libs = new ArrayList<>();
			for (int i = 0; i < libraries.size(); i++) {
				JsonObject object = libraries.getJsonObject(i);
				int id = object.getJsonNumber("library_id").intValue();
				String title = object.getJsonString("title").getString();
				String comment = object.getJsonString("comment").getString();

				libs.add(new WellavanDocumentLibrary(id, title, comment));
			}

		} catch (Exception ex) {
			throw new SDKException(ex);
		}
	}

	/**
	 * The stored password is the lowercase hex SHA-256 of the given one, so this path never keeps
	 * the clear text. A null password fails in sha256.
	 */
	@Override
	protected void setPassword(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		super.setPassword(sha256(password));
	}

	@Override
	protected String getFieldName() {
		return "uri_ged";
	}

	/**
	 * Gets the library label for idi in cache.
	 * 
	 * @param libId
	 *            The idi
	 * @return The label
	 */
	public String getLibraryLabel(int libId) {
		// libs stays null until login has run, so calling this earlier throws. The first library
		// with a matching id wins.
		for (WellavanDocumentLibrary lib : libs) {
			if (lib.getId() == libId) {
				return lib.getName();
			}
		}
		// Unknown ids fall back to the number itself, e.g. 42 gives "42".
		return String.valueOf(libId);
	}

	/**
	 * Call ged connect service.
	 * 
	 * @param libraryId
	 *            The library id.
	 * @return The library idi.
	 */
	public int gedConnect(int libraryId) {
		// Reset before the call so that if post throws, libraryConnectedId stays -1.
		// maxColumnsCount keeps its previous value in that case.
		libraryConnectedId = -1;

		// Init URL and create request wrapper
		URL url = this.getServiceUrl("connect");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);
		request.addParam("library_id", String.valueOf(libraryId));

		JsonObject reponse = request.post(this.getToken());
		// Handle data
		int libraryConnectedIdi = reponse.getInt("idi");
		maxColumnsCount = reponse.getInt("columns_count");
		libraryConnectedId = libraryId;
		// Returns the library's idi from the response, not the libraryId that was passed in.
		return libraryConnectedIdi;
	}

	/**
	 * Gets the ged get items.
	 * 
	 * @param ownerIdi
	 *            The owner idi
	 * @return The items
	 */
	public List<WellavanDocumentItem> gedGetItems(int ownerIdi) {
		// Init URL and create request wrapper
		URL url = this.getServiceUrl("get_items");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);
		request.addParam("owner_idi", String.valueOf(ownerIdi));

		JsonObject reponse = request.post(this.getToken());
		// Handle data
		JsonArray objs = reponse.getJsonArray("items");
		return toWellavanDocumentItems(objs);
	}

	/**
	 * To wellavan document items.
	 * 
	 * @param objs
	 *            The objs
	 * @return The wellavan document items
	 */
	private List<WellavanDocumentItem> toWellavanDocumentItems(JsonArray objs) {
		// A null array gives an empty list. Entries flagged is_deleted are dropped, and nested
		// "documents" arrays are converted recursively. Each kept entry must carry idi, title,
		// level and drive_level, otherwise the JsonObject getters throw.
		List<WellavanDocumentItem> items = new ArrayList<>();
		if (objs != null) {
			for (int i = 0; i < objs.size(); i++) {
				JsonObject object = objs.getJsonObject(i);
				if (!object.getBoolean("is_deleted")) {
					WellavanDocumentItem item = new WellavanDocumentItem();
					item.setId(object.getInt("idi"));
					item.setName(object.getString("title"));
					item.setLevel(object.getInt("level"));
					item.setDriveLevel(object.getInt("drive_level"));
					JsonArray docs = object.getJsonArray("documents");
					if (docs != null) {
						item.setTabDocs(toWellavanDocumentItems(docs));
					}
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * Gets the from folder for idi.
	 * 
	 * @param folderIdi
	 *            The folder idi
	 * @param docs
	 *            The docs
	 * @param tabs
	 *            The tabs
	 * @return The from folder for idi
	 */
	public List<WellavanDocumentItem> getDocsFromFolderForIdi(int folderIdi, boolean docs, boolean tabs) {
		// Tabs come first, then documents. With both flags false the request is still posted and
		// an empty list is returned.
		List<WellavanDocumentItem> items = new ArrayList<>();

		// Init URL and create request wrapper
		URL url = this.getServiceUrl("get_folder_for_idi");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);
		request.addParam("idi", String.valueOf(folderIdi));

		JsonObject reponse = request.post(this.getToken());
		// Handle data
		if (tabs) {
			JsonArray tabObjs = reponse.getJsonArray("tabs");
			for (WellavanDocumentItem tab : toWellavanDocumentItems(tabObjs)) {
				// Each tab records the folder idi together with its own idi.
				tab.setTabIdis(folderIdi, tab.getIdi());
				items.add(tab);
			}
		}

		if (docs) {
			JsonArray docObjs = reponse.getJsonArray("documents");
			items.addAll(toWellavanDocumentItems(docObjs));
		}
		return items;
	}

	/**
	 * Gets the ged add document or folder. If item already exists with same name, it is returned
	 * 
	 * @param ownerIdi
	 *            The owner idi
	 * @param title
	 *            The title
	 * @return The ged add item
	 */
	public WellavanDocumentItem gedAddItem(int ownerIdi, String title) {
		// Init URL and create request wrapper
		URL url = this.getServiceUrl("add_item");
		// Lookup costs an extra get_items call. The match is exact and case-sensitive, unlike
		// browseOrCreate, which ignores case. A match is returned without posting add_item.
		List<WellavanDocumentItem> existingList = gedGetItems(ownerIdi);
		for (WellavanDocumentItem wellavanDocumentItem : existingList) {
			if (wellavanDocumentItem.getName().equals(title)) {
				return wellavanDocumentItem;
			}
		}
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);
		request.addParam("owner_idi", String.valueOf(ownerIdi));
		request.addParam("item", title);
		JsonObject response = request.post(this.getToken());

		int idi = response.getInt("idi");
		int level = response.getInt("level");
		WellavanDocumentItem item = new WellavanDocumentItem();
		item.setId(idi);
		item.setName(title);
		item.setLevel(level);
		// Only a CHEMISE level gets tab idis. A new item's drive level is never set here.
		if (item.getLevel() == WellavanDocumentLevel.CHEMISE) {
			item.setTabIdis(ownerIdi, idi);
		}
		return item;
	}

	/**
	 * Browse a path in wellavan document workflow or create it.
	 * 
	 * @param path
	 *            The path
	 * @param create
	 *            If true, create directory if not found.
	 * @return The item, or null if not found and not created
	 */
	public WellavanDocumentItem browseOrCreate(String path, boolean create) {
		// The walk starts from an item built with 1 and descends one path segment per get_items
		// call. StringTokenizer skips empty segments, so "/A//B/" walks A then B. An empty path or
		// "/" returns the starting item itself.
		WellavanDocumentItem item = new WellavanDocumentItem(1);
		StringTokenizer st = new StringTokenizer(path, "/");
		while (st.hasMoreTokens()) {
			// A CHEMISE may only be the last segment. For "A/B/C" with B a chemise, reaching C
			// throws.
			if (item.getLevel() == WellavanDocumentLevel.CHEMISE) {
				// L'arborescence est trop profonde par rapport à la métadonnée.
				throw new SDKException("wellavan-document.services.error.path.too.long");
			}
			// Chemise or Casier
			List<WellavanDocumentItem> items = gedGetItems(item.getIdi());
			boolean found = false;
			String next = st.nextToken();
			for (WellavanDocumentItem child : items) {
				if (child.getName().equalsIgnoreCase(next)) {
					item = child;
					found = true;
					break;
				}
			}
			// Without create, the first missing segment ends the walk with null. With create, that
			// segment and every later one are added.
			if (!found) {
				if (create) {
					item = gedAddItem(item.getIdi(), next);
				} else {
					return null;
				}
			}
		}
		return item;
	}

	/**
	 * Upload documents to folder idi.
	 * 
	 * @param completeIdi
	 *            The folder idi, optionally followed by "-" and the tab idi
	 * @param name
	 *            The name
	 * @param file
	 *            The file
	 * @return The wellavan document item
	 */
	public WellavanDocumentItem uploadDocumentsForFolderIdi(String completeIdi, String name, File file) {
		// Folder is a tab
		String[] ids = StringUtils.split(completeIdi, "-");

		// Init URL and create request wrapper
		URL url = this.getServiceUrl("upload_documents_for_folder_idi");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);
		request.addParam("folder_idi", ids[0]);
		if (ids.length > 1) {
			request.addParam("tab_idi", ids[1]);
		}
		// name is used as the multipart field name of the file part.
		request.addFile(name, file);
		JsonObject reponse = request.post(this.getToken());

		// Handle data
		JsonArray files = reponse.getJsonArray("files_received");
		// Only the first received file is used. A missing "files_received" array throws rather
		// than reaching this check.
		if (files.isEmpty()) {
			throw new SDKException("No file created");
		}
		JsonObject json = files.getJsonObject(0);
		int idi = json.getInt("idi");

		// The returned item carries its idi, the given name and the DOCUMENT level.
		WellavanDocumentItem item = new WellavanDocumentItem();
		item.setId(idi);
		item.setName(name);
		item.setLevel(WellavanDocumentLevel.DOCUMENT);
		return item;
	}

	/**
	 * Gets the Current Library Metadatas.
	 * 
	 * @return The current library metadatas
	 * @throws IOException
	 *             Exception on connection
	 */
	public List<IMetadata> getCurrentLibraryMetadatas() throws IOException {
		List<IMetadata> items = new ArrayList<>();

		// Init URL and create request wrapper
		URL url = this.getServiceUrl("get_metadicos");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);

		JsonObject reponse = request.post(this.getToken());
		// Handle data
		JsonArray metadicos = reponse.getJsonArray("metadicos");

		MetadataMapper metadataMapper = new MetadataMapper();

		for (JsonValue jsonMetadata : metadicos) {
			items.add(metadataMapper.toMetadata(jsonMetadata));
		}

		return items;
	}

	/**
	 * Updates items metadata.
	 * 
	 * @param item
	 *            The  Wellavan.Document item
	 * @param metadata
	 *            The metadata
	 * @param value
	 *            The Metadata value
	 */
	public void updateItemMetadata(WellavanDocumentItem item, IMetadata metadata, String value) {
		// Init URL and create request wrapper
		URL url = this.getServiceUrl("update_meta_item");
		WellavanDocumentRequestWrapper request = new WellavanDocumentRequestWrapper(url);

		request.addParam(UpdateItemMetadataParameter.DOCUMENT_IDI.getParameterName(), String.valueOf(item.getIdi()));
		request.addParam(UpdateItemMetadataParameter.METADTA_SECTION.getParameterName(), metadata.getSection());
		request.addParam(UpdateItemMetadataParameter.METADATA_NAME.getParameterName(), metadata.getName());
		request.addParam(UpdateItemMetadataParameter.METADATA_VALUE.getParameterName(), value);

		request.post(this.getToken());
	}

	/**
	 * Gets the library connected id.
	 * 
	 * @return The library connected id
	 */
	public int getLibraryConnectedId() {
		// Stays -1 until gedConnect succeeds, and goes back to -1 when a later gedConnect fails.
		return libraryConnectedId;
	}

	/**
	 * Gets the libs.
	 * 
	 * @return The libs
	 */
	public List<WellavanDocumentLibrary> getLibs() {
		// Null before login. The list itself is returned, not a copy.
		return libs;
	}

	/**
	 * Gets the max columns count.
	 * 
	 * @return The max columns count
	 */
	public int getMaxColumnsCount() {
		// 0 until a gedConnect has succeeded.
		return maxColumnsCount;
	}

	/**
	 * Sha 256.
	 * 
	 * @param base
	 *            The base
	 * @return The string
	 * @throws NoSuchAlgorithmException
	 *             The no such algorithm exception
	 * @throws UnsupportedEncodingException
	 *             The unsupported encoding exception
	 */
	private String sha256(final String base) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hash = digest.digest(base.getBytes("UTF-8"));
		StringBuilder hexString = new StringBuilder();

		for (byte hashByte : hash) {
			// Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints as "ff".
			String hex = Integer.toHexString(0xff & hashByte);
			// toHexString drops the leading zero, e.g. 0x0a prints as "a". Padding keeps two
			// characters per byte, so the 32-byte digest always gives 64 characters.
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);
		}

		return hexString.toString();
	}
}
