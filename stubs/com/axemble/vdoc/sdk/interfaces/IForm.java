// Stand-in for the host platform's form.
package com.axemble.vdoc.sdk.interfaces;

public interface IForm {

	IWorkflow getParentContext();
}
