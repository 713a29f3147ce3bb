/*
 * Lists the document libraries reachable through the connection chosen in the current form, one
 * row per library. getObjects and fetchLine both go through getLibraries. On first use it reads
 * the connection from the form's "fldConnection" field, fetches the list once, and caches it by id
 * string. Later calls reuse that cache, so libraries added afterwards appear only in a newly built
 * provider. Each row shows the name, the comment and a large folder icon.
 */
package com.wellavan.document.selectors;

import com.axemble.commons.collections.OrderedMap;
import com.axemble.commons.utils.ImageIconCache;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.runtime.INavigateContext;
import com.axemble.vdp.ui.core.document.GenericDocument;
import com.axemble.vdp.ui.core.providers.ICollectionViewProvider;
import com.axemble.vdp.ui.core.providers.base.AbstractViewProvider;
import com.axemble.vdp.ui.framework.composites.base.CtlAbstractView;
import com.axemble.vdp.ui.framework.composites.base.models.views.ViewModelItem;
import com.axemble.vdp.ui.framework.widgets.CtlImage;
import com.wellavan.document.bean.WellavanDocumentLibrary;
import com.wellavan.document.client.LibraryClient;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Wellavan document library selector view provider.
 *
 */
public class LibrarySelectorViewProvider extends AbstractViewProvider implements ICollectionViewProvider<String> {

    /** label column. */
    public static final String COLUMN_LABEL = "label";

    /** description column. */
    public static final String COLUMN_DESCRIPTION = "description";

    /** icon column. */
    public static final String COLUMN_ICON = "icon";

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 5991800618249979674L;

    /**
     * Map of libraries, key being the id.
     */
    private Map<String, WellavanDocumentLibrary> libs = null;

    /**
     * Default constructor.
     *
     * @param context the navigation context
     * @param view the view parent
     */
    public LibrarySelectorViewProvider(INavigateContext context, CtlAbstractView view) {

        super(context, view);
    }

    /**
     * Gets the library list.
     *
     * @return the library list
     */
    protected Map<String, WellavanDocumentLibrary> getLibraries() {
        // A null cache means not yet loaded; once set it is never refreshed.
        if (this.libs == null) {
            // The current document must have a "fldConnection" field whose value is an
            // IConnectionDefinition, or the casts fail.
            IConnectionDefinition connectionDefinition =
                    (IConnectionDefinition) ((GenericDocument) getContext().getParameterObject("CURRENT_DOCUMENT")).getAbstractFieldByName("fldConnection").getValue();
            // No library is selected on this client because only the library list is needed; the
            // client is closed once the list is read.
            try(LibraryClient libraryClient = new LibraryClient(connectionDefinition, getRootNavigator().getContext())) {
                // OrderedMap keeps libraries in the order the client returned them, so the view
                // lists them in that order.
                this.libs = new OrderedMap();
                List<WellavanDocumentLibrary> libList = libraryClient.getLibs();
                for (WellavanDocumentLibrary lib : libList) {
                    // If two libraries share an id, the later one replaces the earlier.
                    this.libs.put(lib.getIdAsString(), lib);
                }
            }
        }
        return this.libs;
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.ICollectionViewProvider#fetchLine(java.lang.Object)
     */
    @Override
    public ViewModelItem fetchLine(String library) {

        // The key is one of the id strings returned by getObjects.
        WellavanDocumentLibrary lib = getLibraries().get(library);

        // The row is keyed by the same id string, so a selection maps back to a key of the cached
        // map.
        ViewModelItem viewModelItem = new ViewModelItem(lib.getIdAsString());
        viewModelItem.setValue(COLUMN_LABEL, lib.getName());
        viewModelItem.setValue(COLUMN_DESCRIPTION, lib.getComment());
        viewModelItem.setValue(COLUMN_ICON, new CtlImage(ImageIconCache.getIconUri("folder", "large")));
        return viewModelItem;
    }

    /*
	 * @see com.axemble.vdp.ui.core.providers.ICollectionViewProvider#getObjects()
     */
    public Collection<String> getObjects() {

        // The keys come back in the order the libraries were inserted.
        return getLibraries().keySet();
    }
}
