// Stand-in for the host platform's process.
package com.axemble.vdoc.sdk.interfaces;

public interface IWorkflow {

	String getProtocolURI();
}
