package com.wellavan.document.bean;

/**
 * A library of the Wellavan Document server.
 */
public class
// -----------------------------------------------------------------------------
WellavanDocumentLibrary
// -----------------------------------------------------------------------------
{
	/** Library id */
	private final int id;

	/** Library title */
	private final String name;

	/** Library comment */
	private final String comment;

	/**
	 * Constructor.
	 *
	 * @param id
	 *          the library id
	 * @param name
	 *          the library title
	 * @param comment
	 *          the library comment
	 */
	public WellavanDocumentLibrary(final int id, final String name, final String comment)
	{
		this.id = id;
		this.name = name;
		this.comment = comment;
	}

	/**
	 * @return the library id
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @return the library id as text
	 */
	public String getIdAsString()
	{
		return String.valueOf(id);
	}

	/**
	 * @return the library title
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the library comment
	 */
	public String getComment()
	{
		return comment;
	}
}
