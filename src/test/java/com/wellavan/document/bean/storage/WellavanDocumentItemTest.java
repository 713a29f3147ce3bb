/*
 * Checks how a WellavanDocumentItem builds its text id from a folder number and a tab number, and
 * how the level number set on it decides whether it can be browsed and whether it can hold
 * documents.
 */
package com.wellavan.document.bean.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellavan.document.bean.WellavanDocumentLevel;

import org.junit.jupiter.api.Test;

class WellavanDocumentItemTest {

	@Test
	void idsOfAFolderAndOfATabInIt() {
		WellavanDocumentItem folder = new WellavanDocumentItem();
		// A tab number of 0 leaves the id as the plain folder number "5", and both getIdi and
		// getTabIdi report the folder's own numbers.
		folder.setTabIdis(5, 0);
		assertEquals("5", folder.getId());
		assertEquals(5, folder.getIdi());
		assertEquals(0, folder.getTabIdi());

		WellavanDocumentItem tab = new WellavanDocumentItem();
		// With a non-zero tab the id joins the two numbers with a dash, and getIdi now gives the
		// tab's 42 rather than the folder's 5.
		tab.setTabIdis(5, 42);
		assertEquals("5-42", tab.getId());
		assertEquals(42, tab.getIdi());
		assertEquals(42, tab.getTabIdi());
	}

	@Test
	void levelDecidesBrowsingAndStoring() {
		// Level 3, given to the constructor, must allow browsing but not storing.
		WellavanDocumentItem item = new WellavanDocumentItem(3);
		assertTrue(item.isBrowseable());
		assertFalse(item.canStore());

		item.setLevel(10);
		assertEquals(WellavanDocumentLevel.DOSSIER, item.getLevel());
		assertTrue(item.isBrowseable());
		assertTrue(item.canStore());

		item.setLevel(11);
		assertTrue(item.canStore());

		item.setLevel(12);
		assertEquals(WellavanDocumentLevel.DOCUMENT, item.getLevel());
		assertFalse(item.isBrowseable());
		assertFalse(item.canStore());
	}

	@Test
	void unknownLevelNumberIsBrowseableButStoresNothing() {
		WellavanDocumentItem item = new WellavanDocumentItem(3);
		// Level 5 matches no WellavanDocumentLevel, so getLevel is null, yet the item still counts
		// as browseable and refuses to store.
		item.setLevel(5);
		assertNull(item.getLevel());
		assertTrue(item.isBrowseable());
		assertFalse(item.canStore());
	}
}
