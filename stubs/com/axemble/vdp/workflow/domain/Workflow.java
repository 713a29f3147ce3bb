// Stand-in for the host platform's process: its resource definition.
package com.axemble.vdp.workflow.domain;

import com.axemble.vdoc.sdk.interfaces.IWorkflow;
import com.axemble.vdp.resource.domain.ResourceDefinition;

public class Workflow implements IWorkflow {

	private final ResourceDefinition resourceDefinition;

	public Workflow(ResourceDefinition resourceDefinition) {
		this.resourceDefinition = resourceDefinition;
	}

	@Override
	public String getProtocolURI() {
		return resourceDefinition.getProtocolURI();
	}

	public ResourceDefinition getResourceDefinition() {
		return resourceDefinition;
	}
}
