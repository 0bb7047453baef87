/*
 * Fills the score store with eight scores, 50 to 57, so the entry threshold is 50, then loses a
 * game with no catches: its score is too small to save, and only Menu is offered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TooSmallScoreTest {

	@Test
	public void aFinalScoreBelowTheTop10IsTooSmallAndOffersNoSave() throws Exception {
		Phone.mainMenu();
		// Eight saves are the point at which the threshold becomes the lowest kept score, 50 here.
		for (int i = 0; i < 8; i++)
			Phone.midlet.highScores.addScore(50 + i, "P" + i);
		assertEquals(50, Phone.midlet.highScores.minTopScore);

		CircusCanvas game = Phone.playToGameOver(false);
		assertTrue(game.finalScore < 50);
		Phone.press("endCommand");
		assertTrue(Phone.text(Phone.current()).contains("too small"));
		assertEquals(Arrays.asList("Menu"), Phone.commands(Phone.current()));
	}
}
