// Stand-in for the host platform's running context: the user a call runs as.
package com.axemble.vdoc.sdk.interfaces;

public interface IContext {

	IUser getUser();
}
