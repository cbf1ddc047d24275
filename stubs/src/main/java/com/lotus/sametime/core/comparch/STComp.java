// Stand-in for the chat toolkit's component base: each component delivers its events on its own thread, as the toolkit does.
package com.lotus.sametime.core.comparch;

import com.lotus.sametime.community.CommunityService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public abstract class STComp
{
    protected final STSession _session;
    private ExecutorService _queue = null;

    protected STComp(STSession session)
    {
        _session = session;
    }

    public STSession getSession() { return _session; }

    /** The community component of the same session (login state, server). */
    public CommunityService getCommunity()
    {
        return (CommunityService) _session.getCompApi(CommunityService.COMP_NAME);
    }

    synchronized void start()
    {
        if (_queue == null)
            _queue = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, _session.getName() + "-" + getClass().getSimpleName());
                t.setDaemon(true);
                return t;
            });
    }

    synchronized void stop()
    {
        if (_queue != null)
            _queue.shutdown();
        _queue = null;
    }

    /** Runs the task on this component's event thread; dropped when the session is not started. */
    public synchronized void post(Runnable task)
    {
        if (_queue == null)
            return;
        try {
            _queue.execute(task);
        } catch (RejectedExecutionException e) {
            // session stopped meanwhile
        }
    }
}
