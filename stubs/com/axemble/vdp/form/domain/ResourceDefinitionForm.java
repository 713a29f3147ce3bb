// Stand-in for the host platform's form of a resource definition.
package com.axemble.vdp.form.domain;

import com.axemble.vdp.resource.domain.ResourceDefinition;

public abstract class ResourceDefinitionForm extends Form {

	public abstract ResourceDefinition getResourceDefinition();
}
