// Stand-in for the host platform's user.
package com.axemble.vdoc.sdk.interfaces;

public interface IUser {

	String getLogin();

	String getFirstName();

	String getLastName();

	String getTitle();

	String getAddress1();

	String getAddress2();

	String getZipcode();

	String getCity();

	String getCountry();

	String getEmail();

	String getPhoneNumber();

	boolean isSysadmin();

	boolean isEnable();

	/** The user's extended attributes, as a resource whose definition lists them. */
	IResource getExtendedAttributes();
}
