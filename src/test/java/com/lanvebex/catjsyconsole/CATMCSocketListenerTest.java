/*
 * Starts a monitor socket server on a port the system picks, connects the console client to it,
 * and checks the monitor list, a SET command and trace delivery. Messages from the client reach
 * the test through the listener, which puts them on a queue. The next method then scans that queue
 * for a given prefix.
 */
package com.lanvebex.catjsyconsole;

import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorSocketServer;

import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The console's socket client against the monitor port of the server, started in-process on a
 * free port: list the monitors, switch a trace on, receive its lines.
 */
public class CATMCSocketListenerTest {

	private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

	/**
	 * Drops messages until one starts with the marker. If nothing arrives for 10 seconds it
	 * returns "", which then fails the assertion that uses it.
	 */
	private String next(String marker) throws InterruptedException {
		for (String m; (m = received.poll(10, TimeUnit.SECONDS)) != null; )
			if (m.startsWith(marker)) return m;
		return "";
	}

	@Test
	public void listMonitorsAndSwitchTraceOn() throws Exception {
		CATMonitorSocketServer server = new CATMonitorSocketServer(0);
		server.start();
		CATIMonitor monitor = CATMonitorManager.get("ConsoleTest");

		CATMCSocketListener console = new CATMCSocketListener(null);
		console.addListener(new CATIMCListener() {
			public void processMessage(String message) { received.add(message); }
			public void cleanup() {}
		});
		console.open(new Socket("localhost", server.getPort()));

		console.writeMessage("GTM ");
		String state = next("STA ");
		assertTrue(state, state.matches("(?s)STA .*ConsoleTest false 0 false false.*"));

		console.writeMessage("SBC Console*");
		// SET takes the fields in the same order as the STA output shows them: the name, the on
		// flag, the level and two further flags. That is why level 5 reads back as isTracing(5).
		console.writeMessage("SET ConsoleTest true 5 false false");
		console.writeMessage("GTM ");
		state = next("STA ");
		assertTrue(state, state.contains("ConsoleTest true 5 false false"));
		assertTrue(monitor.isTracing(5));

		monitor.traceText("hello console");
		// The trace line reaches the client only because the SBC and SET calls above were sent
		// first.
		assertTrue(next("TRC ").contains("hello console"));
		server.close();
	}
}
