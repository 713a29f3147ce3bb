// Stand-in for the host platform's portal module: contexts and configured connections.
package com.axemble.vdoc.sdk.modules;

import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IContext;

import java.util.Collection;

public interface IPortalModule {

	IContext getSysadminContext();

	Collection<? extends IConnectionDefinition<?>> getConnectionDefinitionsByTypeName(IContext context, String typeName);
}
