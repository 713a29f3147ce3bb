package com.wellavan.document.bean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the wellavan document level.
 */
public enum
// -----------------------------------------------------------------------------
WellavanDocumentLevel
// -----------------------------------------------------------------------------
{
	/** wellavan document level cabinet */
	ARMOIRE(1),

	/** wellavan document level shelf */
	RAYON(2),

	/** wellavan document level binder */
	CLASSEUR(3),

	/** wellavan document level tab */
	INTERCALAIRE(4),

	/** wellavan document level folder */
	DOSSIER(10),

	/** wellavan document level jacket */
	CHEMISE(11),

	/** wellavan document level document */
	DOCUMENT(12);

	/**
	 * Read-only lookup from a level number to its constant. The numbers are not contiguous: 1 to
	 * 4, then 10 to 12.
	 */
	public static final Map<Integer, WellavanDocumentLevel> MAPPING;

	static
	{
		// Any new constant must also be put here, or MAPPING.get returns null for its number.
		final Map<Integer, WellavanDocumentLevel> temporaryMap = new HashMap<>();
		temporaryMap.put(ARMOIRE.getNumVal(), ARMOIRE);
		temporaryMap.put(RAYON.getNumVal(), RAYON);
		temporaryMap.put(CLASSEUR.getNumVal(), CLASSEUR);
		temporaryMap.put(INTERCALAIRE.getNumVal(), INTERCALAIRE);
		temporaryMap.put(DOSSIER.getNumVal(), DOSSIER);
		temporaryMap.put(CHEMISE.getNumVal(), CHEMISE);
		temporaryMap.put(DOCUMENT.getNumVal(), DOCUMENT);
		MAPPING = Collections.unmodifiableMap(temporaryMap);
	}

	private int numVal;

	WellavanDocumentLevel(int numVal)
	{
		this.numVal = numVal;
	}

	public int getNumVal()
	{
		return this.numVal;
	}
}
