// Stand-in for the host platform's task action.
package com.axemble.vdoc.sdk.interfaces;

public interface IAction {

	ITask getTask();
}
