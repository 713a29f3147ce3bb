package com.wellavan.document.selectors;

import com.axemble.commons.utils.ImageIconCache;
import com.axemble.vdoc.core.exceptions.MissingObjectException;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.runtime.INavigateContext;
import com.axemble.vdoc.sdk.structs.ExternalElement;
import com.axemble.vdp.ui.core.document.GenericDocument;
import com.axemble.vdp.ui.core.providers.ICollectionViewProvider;
import com.axemble.vdp.ui.core.providers.base.AbstractBrowsableViewProvider;
import com.axemble.vdp.ui.framework.composites.base.CtlAbstractView;
import com.axemble.vdp.ui.framework.composites.base.models.views.ViewModelItem;
import com.axemble.vdp.ui.framework.widgets.CtlImage;
import com.axemble.vdp.ui.framework.widgets.list.Option;
import com.wellavan.document.bean.storage.Item;
import com.wellavan.document.bean.storage.WellavanDocumentItem;
import com.wellavan.document.bean.storage.WellavanDocumentItemStorage;
import com.wellavan.document.client.LibraryClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Data provider to select items.
 *
 */
public class ItemSelectorViewProvider extends AbstractBrowsableViewProvider implements ICollectionViewProvider<ExternalElement> {

    /**  Constant for the connection system name. */
    public static final String CONTEXT_CONNECTION_SYSTEM_NAME = "connectionsystemsname";

    /** the library id parameter. */
    public final static String PARAMETER_LIBRARY_ID = "libraryId";
    /** the library name parameter. */
    public final static String PARAMETER_LIBRARY_NAME = "library";
    /** the documents parameter. */
    public final static String PARAMETER_DOCUMENTS_NAME = "documents";
    /** the connection parameter. */
    public final static String PARAMETER_CONNECTION = "connection";
    /** label column. */
    public static final String COLUMN_LABEL = "label";
    /** description column. */
    public static final String COLUMN_DESCRIPTION = "description";
    /** icon column. */
    public static final String COLUMN_ICON = "icon";

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 8807806518467893574L;

    /**
     * Select last levels.
     */
    private final static String PARAMETER_SELECT_LAST = "selectLast";

    /**
     * Documents mode.
     */
    protected boolean documents = true;

    /**  The document storage. */
    private WellavanDocumentItemStorage storage = null;

    /** The external to internal elements. */
    private HashMap<ExternalElement,Item> externals;

    /** Whether last items are for selection. */
    private boolean selectLast;

    /**
     * Default constructor.
     *
     * @param context the navigation context
     * @param view the parent view
     */
    public ItemSelectorViewProvider(INavigateContext context, CtlAbstractView view) {

        super(context, view);
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.base.AbstractViewProvider#init()
     */
    @Override
    public void init() {

        // A new map on each init. It links every displayed element back to its storage item.
        externals = new HashMap<ExternalElement,Item>();

        super.init();

        // Documents mode stays on unless the parameter is exactly "false" (case-sensitive), so an
        // absent parameter means true. selectLast, by contrast, needs "true" in any case.
        this.documents =! "false".equals(this.context.getParameterString(PARAMETER_DOCUMENTS_NAME));
        this.selectLast = "true".equalsIgnoreCase(this.context.getParameterString(PARAMETER_SELECT_LAST));

        this.storage = new WellavanDocumentItemStorage();
        // With documents mode off, the storage keeps folders only.
        this.storage.setOnlyFolders(!this.documents);
    }

    /**
     * Gets the library identifier.
     *
     * @return library identifier
     */
    private String getLibrary() {

        // The parameter must be a String. If it is missing or empty, MissingObjectException is
        // thrown.
        String library = (String)context.getParameterObject(PARAMETER_LIBRARY_ID);
        if (StringUtils.isEmpty(library)){
            throw new MissingObjectException("Missing library", new String [] {});
        }
        return library;
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.base.AbstractBrowsableViewProvider#onBrowse(java.lang.Object)
     */
    @Override
    protected void onBrowse(Object key) {
        // Gets a connection to wellavan document
        try(LibraryClient libraryClient = getLibraryClient()) {

            // Keys handed to browsing must be ExternalElement instances.
            ExternalElement element = (ExternalElement)key;
            // Then gets the corresponding item
            Item item = getItem(element);
            // The storage moves to the new folder before super.onBrowse, so the next fetch loads
            // that folder's items.
            this.storage.browse(libraryClient, item);
            super.onBrowse(key);
        }
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.base.AbstractBrowsableViewProvider#getRootOptions()
     */
    protected Collection<Option> getRootOptions() {
        // Each call opens a client connected to the library and closes it on exit.
        try(LibraryClient libraryClient = getLibraryClient()) {

            Collection<Option> ret = new ArrayList<Option>();

            Item root = this.storage.getRoot(libraryClient);
            ExternalElement rootExt = new ExternalElement(root.getId(), root.getName(), root.getDescription());
            ret.add(new Option(rootExt, rootExt.getLabel()));

            // Registered so getItem returns the storage's own root rather than a bare item.
            this.externals.put(rootExt, root);

            return ret;
        }
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.base.AbstractBrowsableViewProvider#getBrowsableOptions()
     */
    protected Collection<Option> getBrowsableOptions() {

        // No browsable options are offered besides the root.
        return new ArrayList<Option>();
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.ICollectionViewProvider#beforeFetch()
     */
    public void beforeFetch() {
        // Clears the older elements
        this.externals.clear();
        // Gets a connection to wellavan document
        try(LibraryClient libraryClient = getLibraryClient()) {

            // Fetches the current folder
            this.storage.loadItems(libraryClient);

            // Then converts the internal elements to external ones
            List<Item> items = this.storage.getItems();

            for(Item item : items) {

                // In folders-only mode, items that cannot be browsed are left out of the view.
                if (this.storage.isOnlyFolders() && !item.isBrowseable()) {
                    continue;
                }

                ExternalElement ext = new ExternalElement(item.getId(), item.getName(), "uri://vdoc/" + Item.class.getSimpleName() + "/");
                this.externals.put(ext, item);
            }
        }
    }

    /**
     * Reads the connection from the fldConnection field of the CURRENT_DOCUMENT parameter, so both
     * must be present. A library id that is not an integer throws NumberFormatException. The
     * caller must close the returned client.
     */
    private LibraryClient getLibraryClient(){
        // retrieve the connection informations
        IConnectionDefinition connectionDefinition =
                (IConnectionDefinition) ((GenericDocument) getContext().getParameterObject("CURRENT_DOCUMENT")).getAbstractFieldByName("fldConnection").getValue();
        LibraryClient libraryClient = new LibraryClient(connectionDefinition, getRootNavigator().getContext());
        // set the library
        libraryClient.gedConnect(Integer.parseInt(getLibrary()));
        return libraryClient;
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.ICollectionViewProvider#getObjects()
     */
    public Collection<ExternalElement> getObjects() {

        // Holds only the elements from the latest beforeFetch or getRootOptions, since beforeFetch
        // clears the map first.
        return this.externals.keySet();
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.ICollectionViewProvider#fetchLine(java.lang.Object)
     */
    @Override
    public ViewModelItem fetchLine(ExternalElement object) {
        // Gets an external as parameter
        try(LibraryClient libraryClient = getLibraryClient()) {

            // Falls back to a bare item with only id and name when the element is not in
            // externals.
            WellavanDocumentItem item = getItem(object);

            ViewModelItem viewModelItem = new ViewModelItem(object);
            viewModelItem.setValue(COLUMN_LABEL, item.getName());
            viewModelItem.setValue(COLUMN_DESCRIPTION, item.getDescription());

            // Set the item type
            if (item.isBrowseable()) {
                viewModelItem.setBrowsableColumn(COLUMN_LABEL);
                viewModelItem.setValue(COLUMN_ICON, new CtlImage(ImageIconCache.getIconUri("folder", "small")));
            }

            // Manages the select on last set-up
            if (this.selectLast) {
                // Drive level is compared with the client's maximum column count. With selectLast,
                // only items at that level keep a checkbox. Otherwise those are exactly the items
                // that lose it. For a maximum of 3, selectLast allows level 3 only, and the
                // default allows levels 1 and 2.
                if (libraryClient.getMaxColumnsCount() != item.getDriveLevel()) {
                    viewModelItem.hideButton("checkbox");
                }

            } else {
                if (libraryClient.getMaxColumnsCount() == item.getDriveLevel()) {
                    viewModelItem.hideButton("checkbox");
                }

            }
            return viewModelItem;
        }
    }

    /**
     * gets an Item from an external element.
     *
     * @param element a <code>ExternalElement</code> from which to get the corresponding item
     * @return the corresponding item
     */
    protected WellavanDocumentItem getItem(ExternalElement element) {
        // Gets internal element
        WellavanDocumentItem item =  (WellavanDocumentItem)this.externals.get(element);
        // When exists then sends answer
        if (item != null) {

            return item;
        } else { // Else it creates it

            // Items built here are not added to externals, so each call builds a new one.
            item = new WellavanDocumentItem();
            item.setId(element.getKey());
            item.setName(element.getLabel());
        }
        return item;
    }
}
