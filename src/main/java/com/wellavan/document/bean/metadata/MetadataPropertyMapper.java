package com.wellavan.document.bean.metadata;

import com.axemble.vdoc.component.mapping.xml.Expression;

/**
 * Metadata Wrapper to the property Mapping.
 */
public class
// -----------------------------------------------------------------------------
MetadataPropertyMapper
// -----------------------------------------------------------------------------
{
	/** Metadata Object */
	private IMetadata metadata;

	/** Expression to be evaluated */
	private Expression expression;

	/**
	 * Constructors with attributes
	 * 
	 * @param metadata
	 *          Metadata to be mapped
	 * @param expression
	 *          Expression to be evaluated
	 */
	public MetadataPropertyMapper(final IMetadata metadata, final Expression expression)
	{
		// Pairs a metadata with the expression evaluated for it. Neither argument is checked, so
		// either may be null.
		this.metadata = metadata;
		this.expression = expression;
	}
	
	/**
	 * Retourne l'attribut metadata.
	 *
	 * @return The attribut metadata.
	 */
	public IMetadata getMetadata()
	{
		return metadata;
	}

	/**
	 * Définit l'attribut metadata.
	 *
	 * @param metadata
	 *          The attribut metadata to set.
	 * @return self
	 * @category Field setter
	 */
	public MetadataPropertyMapper setMetadata(final IMetadata metadata)
	{
		// Setters return this so calls can be chained. The metadata can be replaced after
		// construction.
		this.metadata = metadata;

		return this;
	}

	/**
	 * Retourne l'attribut expression.
	 *
	 * @return The attribut expression.
	 */
	public Expression getExpression()
	{
		return expression;
	}

	/**
	 * Définit l'attribut expression.
	 *
	 * @param expression
	 *          The attribut expression to set.
	 * @return self
	 * @category Field setter
	 */
	public MetadataPropertyMapper setExpression(final Expression expression)
	{
		this.expression = expression;

		return this;
	}
}
