// Stand-in for the host platform's process task.
package com.axemble.vdp.graph.domain;

import com.axemble.vdp.workflow.domain.Workflow;

public abstract class Task {

	public abstract Workflow getWorkflow();
}
