/*
 * Checks how TCPSocketService splits a byte stream into answers. The test listens on a local port,
 * stores that address in the app's preferences, starts the service and accepts its connection. It
 * then writes chunks and collects every answer handed to the back handler. Each send is followed
 * by a wait, so each chunk arrives as its own read. Together the sends cover two answers in one
 * read, an answer cut across two reads, a brace-wrapped line that is not JSON, and a whole answer
 * followed by a cut one.
 */
package com.dorbenia.en.net;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.dorbenia.en.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** How the service cuts what the server sends into the answers a screen gets. */
@RunWith(RobolectricTestRunner.class)
public class TcpReassemblyTest {
	@Test
	public void answers_splitAtBracesJoinedAcrossReadsSwitchLinePassed() throws Exception {
		// Port 0 takes any free local port; a backlog of 1 is enough for the one service
		// connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// accept gives up after 10 s, so a service that never connects fails the test.
			server.setSoTimeout(10000);
			// commit writes at once, so the service reads this address when it starts.
			AppHost.app().getSharedPreferences("kebang_shared_preferences", 0).edit()
					.putString("rem_ip", "127.0.0.1").putString("rem_port", "" + server.getLocalPort()).commit();
			List<String> answers = new CopyOnWriteArrayList<>();
			// Each answer is the string stored under TCPSocketHandlerBackFlag in a message to this
			// handler.
			TCPSocketService.setBackHandler(new Handler(Looper.getMainLooper(), msg -> answers.add(msg.getData().getString("TCPSocketHandlerBackFlag"))));
			Robolectric.buildService(TCPSocketService.class).create().startCommand(0, 1);
			try (Socket peer = server.accept()) {
				OutputStream out = peer.getOutputStream();
				send(out, "{\"AddGroup\":\"OK\"}{\"DelGroup\":\"OK\",\"GroupID\":\"7\"}");
				AppHost.waitFor("two answers", () -> answers.size() == 2);
				send(out, "{\"AddIMEI\":");
				// The log line shows the partial answer was read and kept, so the rest arrives as
				// a separate read.
				AppHost.waitFor("the first part read and kept", () -> ShadowLog.getLogsForTag("mc9").stream().anyMatch(log -> log.msg.equals("recvData={\"AddIMEI\":")));
				send(out, "\"OK\"}");
				AppHost.waitFor("the joined answer", () -> answers.size() == 3);
				// A brace-wrapped line that is not JSON passes through whole as one answer.
				send(out, "{356000000000001,30,100,80,0,1,0,8,0}");
				AppHost.waitFor("the switch line", () -> answers.size() == 4);
				send(out, "{\"AddGroup\":\"OK\"}{\"DelIMEI\":");
				AppHost.waitFor("the whole answer before the cut one", () -> answers.size() == 5);
				send(out, "\"OK\"}");
				AppHost.waitFor("the cut answer joined", () -> answers.size() == 6);
			}
			assertEquals(Arrays.asList("{\"AddGroup\":\"OK\"}", "{\"DelGroup\":\"OK\",\"GroupID\":\"7\"}", "{\"AddIMEI\":\"OK\"}",
					"{356000000000001,30,100,80,0,1,0,8,0}", "{\"AddGroup\":\"OK\"}", "{\"DelIMEI\":\"OK\"}"), answers);
		}
	}

	private static void send(OutputStream out, String message) throws Exception {
		// Every character sent is ASCII, which GBK encodes as the same single bytes.
		out.write(message.getBytes("GBK"));
		out.flush();
	}
}
