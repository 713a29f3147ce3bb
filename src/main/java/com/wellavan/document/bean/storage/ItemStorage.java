package com.wellavan.document.bean.storage;

import com.wellavan.document.client.LibraryClient;

import java.util.List;

/**
 * Abstract implementation of Item storage.
 */
public abstract class
// -----------------------------------------------------------------------------
ItemStorage<T extends Item>
		// -----------------------------------------------------------------------------
		implements ItemStorageController
{
	// -------------------------------------
	// Déclarations
	// -------------------------------------
	/** The current parent */
	protected T parent;

	/** The root element */
	protected T root;

	/** The items */
	protected List<T> items;

	/** Flag specifying the possibility only to show folder */
	protected boolean onlyFolders;

	/** Flag to specify if there is a storage */
	protected boolean canStore;

	// -------------------------------------
	// Constructors
	// -------------------------------------

	/**
	 * Default constructor.
	 */
	public ItemStorage()
	{

	}

	/**
	 * Simple constructor which specify the root parent.
	 * 
	 * @param root
	 */
	public ItemStorage(final T root)
	{
		// Browsing starts at the root, so parent and root are the same item until browse moves
		// parent.
		this.parent = root;
		this.root = root;
	}

	/**
	 * @return the items
	 */
	@SuppressWarnings("unchecked")
	public List<Item> getItems()
	{
		// The double cast through the raw List reinterprets List<T> as List<Item> without copying.
		// Adding a non-T item through it would break the typing of items. Null until items are
		// loaded.
		return (List<Item>) (List) this.items;
	}

	/**
	 * @return the root
	 */
	public Item getRoot(final LibraryClient libraryClient)
	{
		// The client is ignored here. Returns null when the storage was built with the default
		// constructor.
		return root;
	}

	/**
	 * Ritorna se la navigazione è limitata ai soli folder.
	 *
	 * @return true se la navigazione è limitata ai soli folder.
	 * @category Attributi getter
	 */
	public boolean isOnlyFolders()
	{
		return onlyFolders;
	}

	/**
	 * Definisce se la navigazione è limitata ai soli folder.
	 *
	 * @param onlyFolders
	 *          true se la navigazione è limitata ai soli folder.
	 * @category Attributi setter
	 */
	public void setOnlyFolders(final boolean onlyFolders)
	{
		this.onlyFolders = onlyFolders;
	}

	/**
	 * Returns true if a storage is enabled
	 *
	 * @return storage enabled / desable
	 */
	public boolean isStore()
	{
		return canStore;
	}

	/**
	 * Sets if a storage could be enabled
	 *
	 * @param canStore
	 */
	public void setCanStore(final boolean canStore)
	{
		this.canStore = canStore;
	}
}
