package com.wellavan.document.bean.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Metadata wrapper.
 */
public class
// -----------------------------------------------------------------------------
Metadata
		// -----------------------------------------------------------------------------
		implements IMetadata
{
	/**
	 * Jackson reads and writes this field under the JSON key "typevalue", not "typeValue".
	 */
	@JsonProperty("typevalue")
	private Integer typeValue;

	private String section;

	private String comment;

	private String name;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Integer getTypeValue()
	{
		return typeValue;
	}

	/**
	 * Set the typevalue of the metadata
	 * 
	 * @param typeValue
	 *          Metadata typevalue
	 * @return self
	 */
	public Metadata setTypeValue(final Integer typeValue)
	{
		// Setters return this so calls can be chained. The boxed type lets typeValue stay null.
		this.typeValue = typeValue;

		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSection()
	{
		return section;
	}

	/**
	 * Set the section of the metadata
	 * 
	 * @param section
	 *          Metadata section
	 * @return self
	 */
	public Metadata setSection(final String section)
	{
		this.section = section;

		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getComment()
	{
		return comment;
	}

	/**
	 * Set the comment of the metadata
	 * 
	 * @param comment
	 *          Metadata comment
	 * @return self
	 */
	public Metadata setComment(final String comment)
	{
		this.comment = comment;

		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * Set the name of the metadata
	 * 
	 * @param name
	 *          Metadata name
	 * @return self
	 */
	public Metadata setName(final String name)
	{
		this.name = name;

		return this;
	}
}
