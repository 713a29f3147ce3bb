package com.wellavan.document.bean.metadata;

import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.wellavan.document.client.LibraryClient;

/**
 * Wrapper pour initialisation des mapper.
 */
public class
// -----------------------------------------------------------------------------
MetadataMappingConfigurationBean
// -----------------------------------------------------------------------------
{
	// -------------------------------------------------------------------------
	// Référentiel déclarations
	// -------------------------------------------------------------------------

	/** Definition de la connexion. */
	private IConnectionDefinition<LibraryClient> connectionDefinition;

	/** Id de la librairie Wellavan Document */
	private Integer libraryId;

	/**
	 * Retourne l'attribut connectionDefinition.
	 *
	 * @return L'attribut connectionDefinition.
	 */
	public IConnectionDefinition<LibraryClient> getConnectionDefinition()
	{
		return connectionDefinition;
	}

	/**
	 * Définit l'attribut connectionDefinition.
	 *
	 * @param connectionDefinition
	 *          L'attribut connectionDefinition à définir.
	 * @return self
	 * @category Field setter
	 */
	public MetadataMappingConfigurationBean setConnectionDefinition(final IConnectionDefinition<LibraryClient> connectionDefinition)
	{
		// Setters return this so calls can be chained, e.g.
		// setConnectionDefinition(d).setLibraryId(3).
		this.connectionDefinition = connectionDefinition;

		return this;
	}

	/**
	 * Retourne l'attribut libraryId.
	 *
	 * @return L'attribut libraryId.
	 */
	public Integer getLibraryId()
	{
		// Null until setLibraryId is called. The boxed Integer allows the id to be absent.
		return libraryId;
	}

	/**
	 * Définit l'attribut libraryId.
	 *
	 * @param libraryId
	 *          L'attribut libraryId à définir.
	 * @return self
	 * @category Field setter
	 */
	public MetadataMappingConfigurationBean setLibraryId(final Integer libraryId)
	{
		this.libraryId = libraryId;

		return this;
	}
}
