// Stand-in for the host platform's module access: the portal module of the running host.
package com.axemble.vdoc.sdk;

import com.axemble.vdoc.sdk.modules.IPortalModule;

public final class Modules {

	private static IPortalModule portalModule;

	private Modules() {
	}

	public static IPortalModule getPortalModule() {
		return portalModule;
	}

	/** Called by the host when it starts. */
	public static void setPortalModule(IPortalModule module) {
		portalModule = module;
	}
}
