// Stand-in for the host platform's process task.
package com.axemble.vdoc.sdk.interfaces;

public interface ITask {

	IWorkflow getWorkflow();
}
