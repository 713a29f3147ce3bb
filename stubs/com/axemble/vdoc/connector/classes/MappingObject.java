// Stand-in for the host platform's mapping object: evaluates an expression's source on a resource.
package com.axemble.vdoc.connector.classes;

import com.axemble.vdoc.component.mapping.xml.Expression;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IResource;

public class MappingObject<S, D> {

	/** The providers and the target are not used by this stand-in. */
	public MappingObject(String sourceProvider, D definition, String targetProvider, Object target) {
	}

	/** Returns the resource's value of the expression's source field. */
	public Object getTargetValue(IContext context, Expression expression, IResource resource) {
		return resource.getValue(expression.getRightOperand());
	}
}
