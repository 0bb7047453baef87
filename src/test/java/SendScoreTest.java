/*
 * Starts the score server as its own JDK process on a free port, writing to a temporary file, and
 * sends the emulator's HTTP through it with the proxy properties. The tests run in name order
 * because the last one destroys the server. Each test plays a whole game and saves a named score
 * before sending it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Sends scores to the score server's stand-in (stubs/ScoreServer.java), run as its own process. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SendScoreTest {

	/**
	 * Destroyed after the class, or earlier by the last test.
	 */
	static Process server;

	static int port;

	static File scores;

	@BeforeClass
	public static void startTheServer() throws Exception {
		// Binding port 0 yields a free port, and the socket is closed before the server starts so
		// the server can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		scores = File.createTempFile("scores", ".txt");
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java",
				"" + port, scores.getPath()).inheritIO().start();
		// The server is ready once a connection succeeds, and up to 30 s are allowed for the
		// process to start.
		Phone.waitFor(() -> {
			try (Socket up = new Socket("localhost", port)) {
				return true;
			} catch (Exception notYet) {
				return false;
			}
		}, 30000);
		// the setting that points the game at the stand-in
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + port);
	}

	@AfterClass
	public static void stopTheServer() {
		server.destroy();
	}

	/** Plays a game to its end and saves the score under name: the Send form is shown. */
	static int saveAGame(String name) throws Exception {
		int score = Phone.playToGameOver(true).finalScore;
		Phone.press("endCommand");
		((TextField) ((Form) Phone.current()).get(1)).setString(name);
		Phone.press("saveCommand");
		return score;
	}

	/** Sends the score to email and waits for the screen that answers it. */
	static void send(String email) throws Exception {
		Displayable sendForm = Phone.current();
		((TextField) ((Form) sendForm).get(1)).setString(email);
		Phone.press("sendCommand");
		// Sending is answered by a new screen: an alert, the result form or an error.
		Phone.waitFor(() -> Phone.current() != sendForm, 20000);
	}

	@Test
	public void sendChecksTheEmailThenPutsTheScoreOnline() throws Exception {
		int score = saveAGame("Jo Jo");
		Form sendForm = (Form) Phone.current();
		// One address lacks the @, the other lacks a dot after it. Both are refused with an alert,
		// and nothing reaches the file.
		for (String invalid : new String[] { "jo.example.org", "jo@example" }) {
			send(invalid);
			assertTrue(((Alert) Phone.current()).getString().contains("Invalid Email"));
			Phone.waitFor(() -> Phone.current() == sendForm, 5000); // the alert's 3 s are over
		}
		assertEquals(0, scores.length());

		send("jo@example.org");
		// The space in the name is replaced with an underscore, both in the answer and in the
		// stored line.
		assertTrue(Phone.text(Phone.current()).contains("Jo_Jo's score is now online"));
		assertEquals("Jo_Jo\tjo@example.org\t" + score + "\tDemo_Version_1D_140\n",
				new String(Files.readAllBytes(scores.toPath()), "UTF-8"));
	}

	@Test
	public void sendLeavesThePhoneAnsweringWhileTheServerIsSilent() throws Exception {
		// The socket accepts a connection but never answers, so the request stays pending.
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("http.proxyPort", "" + silent.getLocalPort());
		try {
			saveAGame("Bo");
			Form sendForm = (Form) Phone.current();
			((TextField) sendForm.get(1)).setString("bo@example.org");
			// If sending blocked the event queue, this press would time out in its settle.
			Phone.press("sendCommand"); // fails if the event queue waits for the server
			// Accepting shows that the request did arrive.
			Socket request = silent.accept();
			Phone.settle();
			assertSame(sendForm, Phone.current());
			// While the request is pending, Send is removed and only No remains.
			assertEquals(Arrays.asList("No"), Phone.commands(sendForm)); // a second Send can't post again
			// Closing with no answer makes the send fail, and the error screen follows.
			request.close(); // unanswered
			silent.close();
			Phone.waitFor(() -> Phone.current() != sendForm, 20000);
			assertEquals(" ERROR", Phone.current().getTitle());
		} finally {
			silent.close();
			// The port is restored even if an assertion fails.
			System.setProperty("http.proxyPort", "" + port);
		}
	}

	@Test
	public void sendWithNoServerShowsTheHttpErrorAndOkTheTop10() throws Exception {
		// With the process gone, no one listens on the port, so the send fails with the http error
		// screen.
		server.destroy();
		server.waitFor();
		saveAGame("Ann");
		send("ann@example.org");
		assertEquals(" ERROR", Phone.current().getTitle());
		assertTrue(Phone.text(Phone.current()).contains("http Error!"));
		Phone.press("okCommand");
		// OK leads to the Top 10, which still lists the score saved before the send failed.
		assertTrue(Phone.current().getTitle().contains("Top 10"));
		assertTrue(Phone.text(Phone.current()).contains(" Ann : "));
	}
}
