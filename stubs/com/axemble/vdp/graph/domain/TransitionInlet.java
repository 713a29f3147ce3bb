// Stand-in for the host platform's transition inlet of a task.
package com.axemble.vdp.graph.domain;

public abstract class TransitionInlet {

	public abstract Task getTask();
}
