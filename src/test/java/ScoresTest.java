/*
 * Saves eleven scores straight into the score store and checks after each save the threshold a new
 * game must reach to enter, then the Top 10 screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class ScoresTest {

	@Test
	public void theTop10KeepsTheTenHighestAndItsThresholdIsTheLowestOnceEightAreKept() throws Exception {
		Phone.mainMenu();
		ScoreStore store = Phone.midlet.highScores;
		int[] scores = { 50, 20, 90, 10, 70, 30, 110, 60, 100, 40, 80 };
		// the score a game needs to enter, after each save: 1 while fewer than eight are kept
		int[] thresholds = { 1, 1, 1, 1, 1, 1, 1, 10, 10, 10, 20 };
		// Output is captured because a failure inside addScore may only be printed, and the check
		// below fails if any printed text names an exception.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			for (int i = 0; i < scores.length; i++) {
				store.addScore(scores[i], "P" + scores[i]);
				assertEquals("after save " + (i + 1), thresholds[i], store.minTopScore);
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertFalse(printed.toString(), printed.toString().contains("Exception"));

		Phone.choose(2);
		StringBuilder expected = new StringBuilder();
		// The expected list runs from 110 down to 20: ten entries, with 10 dropped.
		for (int score = 110; score >= 20; score -= 10)
			expected.append(" P" + score + " : " + score + "\n");
		assertEquals(expected.toString(), Phone.text((Form) Phone.current()));
	}
}
