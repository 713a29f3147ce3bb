/*
 * Records a non-sysadmin user's previous login in a thread-local slot when the login field
 * changes. After the save, it sends the user and that old login to each Wellavan Document domain
 * connection through a client opened per connection. onFieldChanged must run before onAfterSave on
 * the same thread for the old login to reach the sync.
 */
package com.wellavan.document.triggers;

import com.axemble.vdoc.sdk.Modules;
import com.axemble.vdoc.sdk.interfaces.IConnectionDefinition;
import com.axemble.vdoc.sdk.interfaces.IContext;
import com.axemble.vdoc.sdk.interfaces.IUser;
import com.axemble.vdoc.sdk.modules.IPortalModule;
import com.axemble.vdoc.sdk.triggers.base.BaseObjectTrigger;
import com.axemble.vdoc.sdk.utils.Logger;
import com.axemble.vdocportal.util.ThreadLocalHelper;
import com.wellavan.document.client.UserSyncClient;

import java.util.Collection;

/**
 * Propagates saved users, including login changes, to the Wellavan Document domain connections.
 */
public class WellavanDocumentUserTrigger extends BaseObjectTrigger<IUser> {

	/** Thread-local key holding the user's previous login. */
	public static final String CONTEXT_KEY = "SyncVDocUser.oldlogin";

	private static final long serialVersionUID = 5917325108344489606L;

	private static final Logger LOG = Logger.getLogger(WellavanDocumentUserTrigger.class);

	@Override
	public void onAfterSave(IUser user) {
		// Do not manage sysadmin
		if (user.isSysadmin()) {
			return;
		}

		// Null when no login change was recorded on this thread.
		String oldLogin = (String) ThreadLocalHelper.getObject(CONTEXT_KEY);

		if (user.isEnable()) {
			IPortalModule portalModule = Modules.getPortalModule();
			IContext ctx;
			try {
				ctx = portalModule.getSysadminContext();

				// Wellavan Document domain connections
				Collection<? extends IConnectionDefinition<?>> domainConnections = portalModule.getConnectionDefinitionsByTypeName(ctx, "wellavan-document-domain-connection");

				// Each client is closed after its update; any exception ends the loop and is only
				// logged.
				for (IConnectionDefinition<?> connection : domainConnections) {
					// create client
					try (UserSyncClient wellavanDocument = new UserSyncClient((IConnectionDefinition<UserSyncClient>) connection)) {

						wellavanDocument.updateUser(user, oldLogin);
					}

				}
			} catch (Exception e) {
				LOG.error(e);
			}
		}
		// Cleared for disabled users too, so an old login is not reused by a later save on this
		// thread.
		ThreadLocalHelper.removeObject(CONTEXT_KEY);
	}

	@Override
	public void onFieldChanged(IUser user, String fieldName, Object oldValue, Object newValue) {
		// Do not manage sysadmin
		if (user.isSysadmin()) {
			return;
		}

		// Only a non-null previous login is kept.
		if (fieldName.equalsIgnoreCase("login") && (oldValue != null)) {
			ThreadLocalHelper.setObject(CONTEXT_KEY, oldValue);
		}
	}

}
