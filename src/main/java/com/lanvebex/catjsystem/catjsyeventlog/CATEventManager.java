package com.lanvebex.catjsystem.catjsyeventlog;

import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * In charge of event management.
 * <p>
 * <b>Roles:</b><br>
 * Gives access to the event manager server of an environment and to its event thematics.
 * @see CATEvent
 */
public class CATEventManager {

    /**
     * Returns the event manager implementation.
     * @param env    environment of the server
     * @return The event manager implementation
     */
    public static CATEventManagerImpl getImpl(CATEnvironment env) {
		// Null when no "CATJsyEventLog" server exists for the environment; a server of another
		// type would fail this cast.
		return (CATEventManagerImpl) CATServerManager.getServer(env, "CATJsyEventLog");
    }

    /**
     * Returns the event thematics of the given name.
     * Without event manager, a thematics not bound to any manager is returned.
     * @param env    environment of the server
     * @param name   name of the thematics
     * @return The event thematics
     */
    public static CATIEventThematics getThematics(CATEnvironment env, String name) {
    	CATEventManagerImpl manager = getImpl(env);
		// A thematics with no manager and no setting, so callers always get a non-null object.
		if (manager == null) { return new CATEventThematics(null, name, null); }
		return manager.getThematics(name);
    }
}
