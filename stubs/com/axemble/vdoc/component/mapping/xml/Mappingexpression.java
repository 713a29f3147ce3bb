// Stand-in for the host platform's mapping XML: its root.
package com.axemble.vdoc.component.mapping.xml;

public class Mappingexpression {

	private final Expressions expressions = new Expressions();

	public Expressions getExpressions() {
		return expressions;
	}
}
