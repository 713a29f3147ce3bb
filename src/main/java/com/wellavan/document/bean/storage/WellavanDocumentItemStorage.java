package com.wellavan.document.bean.storage;

import com.wellavan.document.client.LibraryClient;
import com.wellavan.document.exception.WellavanDocumentRequestException;

import java.util.List;

/**
 * Special implementation of Item storage for Wellavan Document.
 */
public class
// -----------------------------------------------------------------------------
WellavanDocumentItemStorage
// -----------------------------------------------------------------------------
		extends ItemStorage<WellavanDocumentItem>
{
	/** Error code ignored when loading the documents of a folder */
	public static final int HIGH_LEVEL_FOLDER_ERROR_CODE = 60001;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadItems(final LibraryClient libraryClient)
	{
		// Without a parent, loading starts at id 1, the same id getRoot gives the root.
		int id = 1;
		if (parent != null)
		{
			id = parent.getIdi();
			// Children already held by the parent are reused as they are, and no request is made.
			if (parent.getTabDocs() != null)
			{
				this.items = parent.getTabDocs();
				return;
			}
		}
		List<WellavanDocumentItem> items = libraryClient.gedGetItems(id);
		// An empty result means there are no sub-levels, so the folder's documents are fetched
		// instead.
		if (items.isEmpty())
		{
			try
			{
				items = libraryClient.getDocsFromFolderForIdi(id, true, true);
			}
			catch (final WellavanDocumentRequestException e)
			{
				// Error 60001 is swallowed, which leaves the empty list from gedGetItems. Any
				// other code is rethrown.
				if (e.getCode() != HIGH_LEVEL_FOLDER_ERROR_CODE)
				{
					throw e;
				}
			}
		}
		this.items = items;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void browse(final LibraryClient libraryClient, final Item parent)
	{
		// The cast throws ClassCastException for an Item that is not a WellavanDocumentItem.
		this.parent = (WellavanDocumentItem) parent;
		this.loadItems(libraryClient);
	}

	/**
	 * <p>
	 * Returns the root {@link WellavanDocumentItem} : the top level folder
	 * Cabinet (armoire).
	 * </p>
	 * 
	 * @return an item with id 1 named after the connected library.
	 */
	@Override
	public Item getRoot(final LibraryClient libraryClient)
	{
		if (this.root == null)
		{
			// The root is built once. The library label is requested only on the first call.
			this.root = new WellavanDocumentItem(1);
			this.root.setName(libraryClient.getLibraryLabel(libraryClient.getLibraryConnectedId()));
		}
		return this.root;
	}

}
