package com.wellavan.document.bean.storage;

/**
 * Base of the items held by an {@link ItemStorage}.
 */
public abstract class
// -----------------------------------------------------------------------------
Item
// -----------------------------------------------------------------------------
{
	// -------------------------------------
	// Déclarations
	// -------------------------------------
	/** Item id, kept as text */
	protected String id;

	/** Item name */
	protected String name;

	/** Item description */
	protected String description;

	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @param id
	 *          the id to set, as text
	 */
	public void setId(final int id)
	{
		this.id = String.valueOf(id);
	}

	/**
	 * @param id
	 *          the id to set
	 */
	public void setId(final String id)
	{
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name
	 *          the name to set
	 */
	public void setName(final String name)
	{
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Returns true if the item can be opened to show its children.
	 *
	 * @return true if browseable
	 */
	public abstract boolean isBrowseable();

	/**
	 * Returns true if documents can be stored in the item.
	 *
	 * @return true if documents can be stored
	 */
	public abstract boolean canStore();
}
