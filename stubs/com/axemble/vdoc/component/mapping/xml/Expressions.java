// Stand-in for the host platform's mapping XML: the list of expressions.
package com.axemble.vdoc.component.mapping.xml;

import java.util.ArrayList;
import java.util.List;

public class Expressions {

	private final List<Expression> expression = new ArrayList<>();

	public List<Expression> getExpression() {
		return expression;
	}
}
