package com.wellavan.document.bean.storage;

import com.wellavan.document.client.LibraryClient;

/**
 * Interface describing storage comportment.
 */
public interface
// -----------------------------------------------------------------------------
ItemStorageController
// -----------------------------------------------------------------------------
{
	/**
	 * Load the items of the root element.
	 * 
	 * @param libraryClient
	 *          the library instance.
	 */
	public void loadItems(final LibraryClient libraryClient);

	/**
	 * Browse an element and load it
	 * 
	 * @param libraryClient
	 *          the library instance.
	 * @param parent
	 *          the parent item to load.
	 */
	public void browse(final LibraryClient libraryClient, final Item parent);
}
