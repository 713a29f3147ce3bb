package com.wellavan.document.bean.metadata;

/**
 * Interface describing a wrapper of a Metadata.
 */
public interface
// -----------------------------------------------------------------------------
IMetadata
// -----------------------------------------------------------------------------
{
	// -------------------------------------------------------------------------
	// Static final declarations
	// -------------------------------------------------------------------------

	/** Field name in json */
	public static final String NAME = "name";

	/** Field value in json */
	public static final String VALUE = "value";

	/**
	 * Gets the typevalue of the metadata
	 * 
	 * @return the type value of the metadata
	 */
	public Integer getTypeValue();

	/**
	 * Gets the section of the metadata
	 * 
	 * @return the section of the metadata
	 */
	public String getSection();

	/**
	 * Gets the comment of the metadata
	 * 
	 * @return the comment of the metadata
	 */
	public String getComment();

	/**
	 * Gets the name of the metadata
	 * 
	 * @return the name of the metadata
	 */
	public String getName();
}
