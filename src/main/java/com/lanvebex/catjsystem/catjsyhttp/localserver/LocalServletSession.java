package com.lanvebex.catjsystem.catjsyhttp.localserver;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

/**
 * This class is a variation of {@link CATSession} for local servlet usage.
 */
public class LocalServletSession extends CATSession {

	/**
	 * Trace Object.
	 */
	private static com.lanvebex.catjsystem.CATTrace _trace = CATTrace.getTrace("LocalServletSession");

	/**
	 * Constructor for ServletSession object
	 * 
	 * @param user
	 *            user of the session
	 * @param langue
	 *            language of the session
	 * @param environment
	 *            environment of the session
	 * @param po
	 *            Persistent object associated to the session
	 */
	public LocalServletSession(CATIUser user, String langue, String environment, CATPO po) {
		// The user must not be null, because its name is traced after the base constructor runs.
		super(user, langue, environment, po);
		_trace.println("New session for " + user.getName());
	}

	/**
	 * Constructor for ServletSession object
	 * 
	 * @param id
	 *            id of the session
	 * @param user
	 *            user of the session
	 * @param langue
	 *            language of the session
	 * @param environment
	 *            environment of the session
	 * @param po
	 *            Persistent object associated to the session
	 */
	public LocalServletSession(String id, CATIUser user, String langue, String environment, CATPO po) {
		super(id, user, langue, environment, po);
		_trace.println("New session for " + user.getName());
	}

	/**
	 * <b>Internal use only.</b>
	 */
	public void invalidateInternal() {
		_trace.println("End of session for " + this.getUser().getName());
		// The socket session may not be recorded, hence the null check. It is detached before the
		// base invalidation runs.
		LocalSocketSession lss = (LocalSocketSession) this.getProperty("HTTP.SessionObject");
		if (lss != null)
			lss.removeAttribute("CATJSystem.CATSession");
		super.invalidateInternal();
	}

}
