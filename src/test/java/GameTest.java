/*
 * Drives whole games through the phone helpers, which run each input on the host's event thread
 * and wait for the queue to settle. Moves and catches are judged against the ball's frame index,
 * scores and lives, and a game is closed with End so the ball stops before the next test. All
 * tests here share the one MIDlet that the helpers start once, so a choice stored in one test,
 * such as the animal, remains for the tests that follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class GameTest {

	@Test
	public void aNewPhonePlaysModeThreeWithCatchesMissesAndPressUp() throws Exception {
		CircusCanvas game = Phone.startGame();
		assertEquals(3, game.mode);
		Dropper dropper = game.dropper;
		assertTrue(Phone.ballMoves(dropper));

		// The player starts in column 2: LEFT gives 1, two RIGHTs give 3, and the last LEFT
		// returns to 2, the column that the catch-then-miss below depends on.
		Phone.key(game, Canvas.LEFT);
		assertEquals(1, game.column);
		Phone.key(game, Canvas.RIGHT);
		Phone.key(game, Canvas.RIGHT);
		assertEquals(3, game.column);
		Phone.key(game, Canvas.LEFT);

		// column 2 catches the ball at the first mark, then misses it at the second
		int score = game.score, lives = game.lives;
		// Waiting for either a higher score or a miss, then asserting exactly one more point,
		// shows that the first mark was a catch and not a miss.
		Phone.waitFor(() -> game.score > score || game.missed, 15000);
		assertEquals(score + 1, game.score);
		Phone.waitFor(() -> game.missed, 15000);
		assertEquals(lives - 1, game.lives);
		// While the miss is shown, the column stays 2 even after RIGHT.
		Phone.key(game, Canvas.RIGHT); // no move while "Press Up" is shown
		assertEquals(2, game.column);
		// The frame is kept so that the ball's restart after UP can be seen as the index falling
		// below it.
		int stopped = dropper.frameIndex;
		assertFalse(Phone.ballMoves(dropper));

		// UP clears the miss and restarts the ball's cycle, so its frame index returns to a lower
		// value.
		Phone.key(game, Canvas.UP);
		assertFalse(game.missed);
		Phone.waitFor(() -> dropper.frameIndex < stopped, 2000);
		Phone.press("endCommand");
	}

	@Test
	public void pauseCommandAndTheHostsPauseStopTheBallUntilPauseAgain() throws Exception {
		CircusCanvas game = Phone.startGame();
		Phone.press("pauseCommand");
		assertTrue(game.isPaused());
		assertFalse(Phone.ballMoves(game.dropper));
		Phone.press("pauseCommand");
		assertFalse(game.isPaused());
		assertTrue(Phone.ballMoves(game.dropper));

		// A pause from the host stops the ball like the command does, and one press of the pause
		// command resumes it.
		Phone.midlet.pauseApp();
		assertFalse(Phone.ballMoves(game.dropper));
		Phone.press("pauseCommand");
		assertTrue(Phone.ballMoves(game.dropper));
		Phone.press("endCommand");
	}

	@Test
	public void endDuringAGameStopsTheBallAndShowsTheMenu() throws Exception {
		CircusCanvas game = Phone.startGame();
		Phone.press("endCommand");
		// The title's two leading spaces are part of the exact match.
		assertEquals("  Game Menu", Phone.current().getTitle());
		assertFalse(Phone.ballMoves(game.dropper));
	}

	@Test
	public void theChosenAnimalIsTheThemeOfTheNextGame() throws Exception {
		Phone.mainMenu();
		// Entry 3 of the main menu opens the animal list, and selecting entry 1 there is enough to
		// set the theme that the next game uses.
		Phone.choose(3);
		Phone.choose(1); // selecting in the list stores it too
		Phone.press("backCommand");
		CircusCanvas game = Phone.startGame();
		assertEquals(1, game.theme);
		Phone.press("endCommand");
	}

	@Test
	public void gameOverThenEndSavesTheNamedScoreIntoTheTop10() throws Exception {
		// With a catch before each miss, every life adds a point, so the final score is above
		// zero.
		CircusCanvas game = Phone.playToGameOver(true);
		assertEquals(0, game.lives);
		int score = game.finalScore;
		assertTrue(score > 0);

		Phone.press("endCommand");
		Form enterScore = (Form) Phone.current();
		assertTrue(Phone.text(enterScore).contains("Your score: " + score));
		TextField name = (TextField) enterScore.get(1);
		// An empty name is refused with an alert, and the form comes back once the alert's timeout
		// ends.
		name.setString("");
		Phone.press("saveCommand");
		assertTrue(((Alert) Phone.current()).getString().contains("Invalid Name"));

		Phone.waitFor(() -> Phone.current() == enterScore, 5000); // the alert's 3 s are over
		name.setString("Jo");
		Phone.press("saveCommand");
		// After a valid name comes the email question, and No goes straight to the Top 10. Exact
		// equality holds because no other test in this class saves a score.
		assertTrue(Phone.text(Phone.current()).contains("email"));
		Phone.press("noCommand");
		assertTrue(Phone.current().getTitle().contains("Top 10"));
		assertEquals(" Jo : " + score + "\n", Phone.text(Phone.current()));
	}
}
