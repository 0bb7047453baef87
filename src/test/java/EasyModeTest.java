import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EasyModeTest {

	@Test
	public void modeTwoPlaysTheShortPathAndItsNextLevelChangesTheScenery() throws Exception {
		Phone.mainMenu();
		Phone.midlet.highScores.setDemoCount(2);
		CircusCanvas game = Phone.startGame();
		assertEquals(2, game.mode);
		assertEquals(23, game.dropper.frameLimits[1]);
		int sky = pixel(game);
		assertTrue(Phone.ballMoves(game.dropper));

		game.score = 130; // as if the first level were played through
		Phone.waitFor(() -> game.score > 130 || game.missed, 20000);
		assertEquals(131, game.score);
		assertEquals(2, game.level);
		Phone.waitFor(() -> game.transitioning, 5000);
		Phone.waitFor(() -> game.state == 8 && !game.transitioning && !game.missed, 20000);
		assertNotEquals(sky, pixel(game));
		Phone.waitFor(() -> Dropper.frameDelay == 440, 5000); // level 1 plays at 470 ms a frame
		assertTrue(Phone.ballMoves(game.dropper));
		Phone.press("endCommand");
	}

	/** The colour of the sky in the game's background buffer. */
	private static int pixel(CircusCanvas game) {
		int[] rgb = new int[1];
		game.buffer.getRGB(rgb, 0, 1, 2, 2, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
