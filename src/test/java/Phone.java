import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs OtarieMIDlet in MicroEmulator's headless phone, as the host starts it, and drives it as its
 * user does: with the MIDlet's own commands, list selections and keys. The host's bridge is static,
 * so there is one MIDlet per JVM (Surefire forks one JVM per test class).
 */
class Phone {

	static OtarieMIDlet midlet;

	static Display display;

	/** Starts the MIDlet once, with fresh in-memory record stores (first day of the trial). */
	static OtarieMIDlet start() {
		if (midlet == null) {
			Thread host = new Thread(() -> Headless.main(new String[] { "--rms", "memory",
					"--appclassloader", "system", "OtarieMIDlet" }));
			host.setDaemon(true);
			host.start();
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof OtarieMIDlet, 20000);
			midlet = (OtarieMIDlet) MIDletBridge.getCurrentMIDlet();
			display = Display.getDisplay(midlet);
			waitFor(() -> display.getCurrent() != null, 20000);
		}
		return midlet;
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out after " + millis + " ms");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Displayable current() {
		return display.getCurrent();
	}

	/** Fires one of the MIDlet's own commands (private fields) on the screen shown. */
	static void press(String commandField) throws Exception {
		Command command = command(commandField);
		Displayable screen = current();
		onEventThread(() -> midlet.commandAction(command, screen));
	}

	static Command command(String commandField) throws Exception {
		Field field = OtarieMIDlet.class.getDeclaredField(commandField);
		field.setAccessible(true);
		return (Command) field.get(midlet);
	}

	/** Selects entry index of the implicit list shown. */
	static void choose(int index) {
		List list = (List) current();
		list.setSelectedIndex(index, true);
		onEventThread(() -> midlet.commandAction(List.SELECT_COMMAND, list));
	}

	/** Presses the key of a game action (Canvas.LEFT, RIGHT, UP) on the game canvas. */
	static void key(CircusCanvas game, int gameAction) {
		onEventThread(() -> game.keyPressed(game.getKeyCode(gameAction)));
	}

	/**
	 * Runs an input on the host's event thread, as the phone delivers commands and keys, then
	 * waits for it (the first settle) and for the screen change that it queued (the second).
	 */
	static void onEventThread(Runnable input) {
		display.callSerially(input);
		settle();
		settle();
	}

	/** Waits until the host's event queue has handled what is already in it (setCurrent too). */
	static void settle() {
		final CountDownLatch handled = new CountDownLatch(1);
		display.callSerially(handled::countDown);
		try {
			if (!handled.await(20, TimeUnit.SECONDS))
				throw new AssertionError("the event queue is stuck");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Shows the main menu: Menu and I agree on first use, Back after that. */
	static List mainMenu() throws Exception {
		start();
		if (midlet.trialShown) {
			press("backCommand");
		} else {
			press("menuCommand");
			press("agreeCommand");
		}
		return (List) current();
	}

	/** Starts a game from the main menu and waits until its ball is in play. */
	static CircusCanvas startGame() throws Exception {
		List menu = mainMenu();
		menu.setSelectedIndex(0, true);
		// no settling: the intro's paints hold the event queue for seconds
		display.callSerially(() -> midlet.commandAction(List.SELECT_COMMAND, menu));
		waitFor(() -> current() instanceof CircusCanvas, 20000);
		CircusCanvas game = (CircusCanvas) current();
		waitFor(() -> game.state == 8 && game.started, 20000);
		// The ball runs during the intro, and the first frame of play judges where it stands: a
		// miss there is answered with UP, as a player does. Then the ball's cycle restarts.
		if (game.missed)
			key(game, Canvas.UP);
		waitFor(() -> game.dropper.frameIndex <= 1, 5000);
		return game;
	}

	/** Whether the ball's frame changes within a second. */
	static boolean ballMoves(Dropper dropper) throws InterruptedException {
		int frame = dropper.frameIndex;
		Thread.sleep(1000);
		return dropper.frameIndex != frame;
	}

	/**
	 * Plays a game until its last life is lost. With catchFirst each life catches the ball at the
	 * first mark (column 2) and loses it at the next; without, each life loses it at the first.
	 */
	static CircusCanvas playToGameOver(boolean catchFirst) throws Exception {
		CircusCanvas game = startGame();
		while (true) {
			if (!catchFirst)
				key(game, Canvas.LEFT);
			waitFor(() -> game.missed, 30000);
			if (game.gameOver)
				return game;
			key(game, Canvas.UP);
		}
	}

	/** The strings of a form, joined. */
	static String text(Displayable screen) {
		Form form = (Form) screen;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			if (form.get(i) instanceof StringItem)
				text.append(((StringItem) form.get(i)).getText());
		}
		return text.toString();
	}

	/** The labels of the commands that a screen offers. */
	static java.util.List<String> commands(Displayable screen) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		java.util.List<String> labels = new ArrayList<String>();
		for (Object command : (Vector<?>) getCommands.invoke(screen))
			labels.add(((Command) command).getLabel());
		return labels;
	}
}
