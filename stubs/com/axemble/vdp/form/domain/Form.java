// Stand-in for the host platform's form of a process.
package com.axemble.vdp.form.domain;

import com.axemble.vdp.workflow.domain.Workflow;

public abstract class Form {

	public abstract Workflow getWorkflow();
}
