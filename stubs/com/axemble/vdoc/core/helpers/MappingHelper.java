/*
 * Stand-in for the host platform's mapping helper. It reads this stand-in's own mapping XML:
 * <mapping><expression source="field" type="Date"><parameter key="section" value="S"/></expression></mapping>
 */
package com.axemble.vdoc.core.helpers;

import com.axemble.vdoc.component.mapping.xml.Expression;
import com.axemble.vdoc.component.mapping.xml.Mappingexpression;
import com.axemble.vdoc.component.mapping.xml.Parameter;
import com.axemble.vdoc.sdk.exceptions.SDKException;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class MappingHelper {

	private MappingHelper() {
	}

	/** Returns the mapping the XML holds, or null for no XML. */
	public static Object unmarshall(byte[] xml) {
		if (xml == null || xml.length == 0) {
			return null;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
					.getDocumentElement();
			Mappingexpression mapping = new Mappingexpression();
			NodeList expressions = root.getElementsByTagName("expression");
			for (int i = 0; i < expressions.getLength(); i++) {
				Element element = (Element) expressions.item(i);
				Expression expression = new Expression(element.getAttribute("source"), element.getAttribute("type"));
				NodeList parameters = element.getElementsByTagName("parameter");
				for (int j = 0; j < parameters.getLength(); j++) {
					Element parameter = (Element) parameters.item(j);
					expression.getParameters().add(new Parameter(parameter.getAttribute("key"), parameter.getAttribute("value")));
				}
				mapping.getExpressions().getExpression().add(expression);
			}
			return mapping;
		} catch (Exception e) {
			throw new SDKException(e);
		}
	}
}
