// Stand-in for the host platform's change listener of a form field.
package com.axemble.vdp.ui.framework.components.listeners;

import com.axemble.vdp.ui.framework.components.events.ChangeEvent;

import java.io.Serializable;

public interface ChangeListener extends Serializable {

	void onChange(ChangeEvent event);
}
