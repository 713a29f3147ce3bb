// Stand-in for the host platform's mapping XML: one expression, a source field with its value type.
package com.axemble.vdoc.component.mapping.xml;

import java.util.ArrayList;
import java.util.List;

public class Expression {

	private final String rightOperand;

	private final String rightOperandValueType;

	private final List<Parameter> parameters = new ArrayList<>();

	public Expression(String rightOperand, String rightOperandValueType) {
		this.rightOperand = rightOperand;
		this.rightOperandValueType = rightOperandValueType;
	}

	/** The source field's name. */
	public String getRightOperand() {
		return rightOperand;
	}

	public String getRightOperandValueType() {
		return rightOperandValueType;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
}
