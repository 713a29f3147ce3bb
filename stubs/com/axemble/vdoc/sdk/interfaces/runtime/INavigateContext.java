// Stand-in for the host platform's navigation context of a selector: its parameters and user.
package com.axemble.vdoc.sdk.interfaces.runtime;

import com.axemble.vdoc.sdk.interfaces.IContext;

public interface INavigateContext {

	String getParameterString(String name);

	Object getParameterObject(String name);

	IContext getContext();
}
