// Stand-in for the host platform's file attachment.
package com.axemble.vdoc.sdk.interfaces;

import java.io.File;
import java.io.IOException;

public interface IAttachment {

	String getName();

	/** Copies the attachment's content into the file. */
	void getContent(File file) throws IOException;
}
