package com.wellavan.document.bean.storage;

import com.axemble.vdoc.sdk.structs.ExternalElement;
import com.wellavan.document.bean.WellavanDocumentLevel;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Item of the storage for WellavanDocument.
 */
public class
// -----------------------------------------------------------------------------
		WellavanDocumentItem
// -----------------------------------------------------------------------------
		extends Item
{
	/** Item size */
	private int size;

	/** Item level */
	private WellavanDocumentLevel level = WellavanDocumentLevel.ARMOIRE;

	/** Item drivelevel */
	private int driveLevel;

	/** list of children */
	private List<WellavanDocumentItem> tabDocs;

	// -------------------------------------
	// Constructeur
	// -------------------------------------
	/**
	 * Default constructor
	 */
	public WellavanDocumentItem()
	{
		super();
	}

	/**
	 * Constructor with idi
	 * 
	 * @param idi
	 */
	public WellavanDocumentItem(final int idi)
	{
		super();
		this.setId(idi);
	}

	/**
	 * Initialise les identifiants.</br>
	 * 
	 * Le premier entier correspond à l'identifiant du folder.</br>
	 * Le deuxième entier correspond à l'identifiant du document.</br>
	 * Si le deuxième entier est à 0, la valeur considérée est la valeur de
	 * l'identifiant du folder.</br>
	 * Dans le cas contraire, l'identifiant est de la forme
	 * "premier entier-deuxième entier".</br>
	 *
	 * @param idi
	 *          L'identifiant initial (identifiant d'une armoire, d'un rayon
	 *          ou d'un classeur)
	 * @param ididoc
	 *          L'identifiant final (identifiant d'une chemise, d'un dossier ou d'un document)
	 *          ou 0
	 * @category Identifiant Setter
	 */
	public void setTabIdis(final int idi, final int ididoc)
	{
		// An ididoc of 0 means there is no document part: (5, 0) gives id "5", and (5, 42) gives
		// "5-42".
		if (ididoc == 0)
		{
			this.setId(idi);
		}
		else
		{
			this.setId(idi + "-" + ididoc);
		}
	}

	/**
	 * Returns the second part of the id if there is one, else the whole id.
	 * 
	 * @return the id
	 * @category Identifiant getter
	 */
	public int getIdi()
	{
		// For id "5-42" this returns 42, and for "5" it returns 5. A non-numeric id throws
		// NumberFormatException.
		final int tabidi = this.getTabIdi();

		if (tabidi > 0)
		{
			return tabidi;
		}

		return Integer.valueOf(this.id).intValue();
	}

	/**
	 * Retourne l'identifiant du document.
	 *
	 * @return the identifiant del documento ou 0 si aucun document n'est
	 *         directement considéré.
	 * @category Identifiant getter
	 */
	public int getTabIdi()
	{
		// Only the second part is read, so "5-42-7" also returns 42. An id without a dash returns
		// 0.
		final String[] ids = StringUtils.split(super.id, "-");
		if (ids.length >= 2)
		{
			return Integer.valueOf(ids[1]).intValue();
		}

		return 0;
	}

	/**
	 * Retourne la taille.
	 *
	 * @return La taille.
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Définit la taille.
	 *
	 * @param size
	 *          La taille à définir.
	 * @category Field setter
	 */
	public void setSize(final int size)
	{
		this.size = size;
	}

	/**
	 * Returns the item level
	 * 
	 * @return the item level
	 */
	public WellavanDocumentLevel getLevel()
	{
		return level;
	}

	/**
	 * Sets the level of the item
	 * 
	 * @param level
	 *          new level of the item
	 */
	public void setLevel(final int level)
	{
		// A number with no level, such as 5, stores null. isBrowseable then returns true and
		// canStore returns false.
		this.level = WellavanDocumentLevel.MAPPING.get(level);
	}
	
	/**
	 * Returns the drive level of the item
	 * 
	 * @return item driveLevel
	 */
	public int getDriveLevel()
	{
		return driveLevel;
	}
	
	/**
	 * Sets the drive level of the item
	 * 
	 * @return item
	 * @category Field setter
	 */
	public WellavanDocumentItem setDriveLevel(int driveLevel)
	{
		this.driveLevel = driveLevel;

		return this;
	}
	
	/**
	 * returns true if it can be browseable
	 */
	@Override
	public boolean isBrowseable()
	{
		// Every level except DOCUMENT can be opened, including a null level.
		return this.level != WellavanDocumentLevel.DOCUMENT;
	}

	/**
	 * Returns true if documents can be stored in the item
	 */
	@Override
	public boolean canStore()
	{
		// Only DOSSIER and CHEMISE accept stored documents. Higher levels and documents themselves
		// never do.
		return this.level == WellavanDocumentLevel.DOSSIER || this.level == WellavanDocumentLevel.CHEMISE;
	}

	/**
	 * Sets the level of the item
	 * 
	 * @param level
	 *          new level of the item
	 */
	public void setLevel(final WellavanDocumentLevel level)
	{
		this.level = level;
	}

	// -------------------------------------
	// toString
	// -------------------------------------
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return "Item : @" + level + " " + '"' + name + '"' + " @" + id;
	}

	// -------------------------------------
	// getter/setter
	// -------------------------------------

	/**
	 * @return the tabDocs
	 */
	public List<WellavanDocumentItem> getTabDocs()
	{
		return tabDocs;
	}

	/**
	 * @param tabDocs
	 *          the tabDocs to set
	 */
	public void setTabDocs(final List<WellavanDocumentItem> tabDocs)
	{
		this.tabDocs = tabDocs;
	}

	/**
	 * Convertit cet Item en External Element.</br>
	 * Le code de l'element externe correspond à l'identifiant de cet Item.</br>
	 * Le label de l'element externe correspond au nom de cet Item.</p>
	 *
	 * @return un external element
	 */
	public ExternalElement toExternalElement()
	{
		// The element code is the full id, e.g. "5-42", so getIdi and getTabIdi can recover both
		// parts from it.
		return new ExternalElement(this.id, this.getName(), "uri://vdoc/Item/");
	}
}
