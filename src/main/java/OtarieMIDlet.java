/*
 * Runs the menus of a small circus ball game: a splash screen, a trial or expired notice, a main
 * menu, rules, about, animal and country pickers, the high score list and online score sending.
 * All navigation arrives through commandAction, which first branches on the command object and
 * only then, for plain list selections, on which screen raised the event. Screens other than the
 * main menu are built when needed, and their fields are set to null on the way back to the menu so
 * they can be collected. The image field is a shared scratch slot: it is filled for one screen and
 * cleared once appended. Sending a score runs sendRequest on its own thread, and that thread reads
 * scoreSent to choose the result screen.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet is also the CommandListener for every screen it builds, so all commands, including
 * those from the game canvas, come back to commandAction.
 */
public class OtarieMIDlet extends MIDlet implements CommandListener {

	/**
	 * Taken from the MIDlet in the constructor; every screen change in this class goes through it.
	 */
	Display display;

	// high Scores representation
	ScoreStore highScores = new ScoreStore();

	// commands-----------------------------------------------------------

	private Command exitCommand = new Command("Exit", Command.EXIT, 0);

	/**
	 * Added to the game canvas. commandAction picks its branch by game.gameOver, so the same key
	 * either leaves a running game or, after game over, opens score entry.
	 */
	private Command endCommand = new Command("End", Command.SCREEN, 0);

	/**
	 * Toggles the game between paused and running, based on game.isPaused().
	 */
	private Command pauseCommand = new Command("Pause", Command.SCREEN, 0);

	/**
	 * Returns to the main menu and drops every screen built on demand.
	 */
	private Command backCommand = new Command("Back", Command.SCREEN, 0);

	/**
	 * Its branch reads the selection of countriesList and maps it to a difficulty.
	 */
	private Command doneCommand = new Command("Done", Command.SCREEN, 0);

	private Command saveCommand = new Command("Save", Command.SCREEN, 0);

	private Command sendCommand = new Command("Send", Command.SCREEN, 0);

	/**
	 * Both No and Ok lead to the high score list.
	 */
	private Command noCommand = new Command("No", Command.SCREEN, 0);

	/**
	 * Added to the result form that the sending thread builds.
	 */
	private Command okCommand = new Command("Ok", Command.SCREEN, 0);

	/**
	 * A separate object from backCommand so that commandAction can tell them apart: this one goes
	 * back to the countries list, not to the main menu.
	 */
	private Command backFromCountryCommand = new Command("Back",
			Command.SCREEN, 4);

	/**
	 * Shares the backCommand branch, so accepting the trial notice opens the main menu and clears
	 * the notice forms.
	 */
	private Command agreeCommand = new Command("I agree", Command.SCREEN, 0);

	/**
	 * On the splash screen it first shows the trial or expired notice; once trialShown is set, it
	 * opens the main menu instead.
	 */
	private Command menuCommand = new Command("Menu", Command.SCREEN, 0);

	/**
	 * Same label as selectAnimalCommand but a separate object; the branches match on the object,
	 * not on the label.
	 */
	private Command selectCountryCommand = new Command("Select", Command.SCREEN,
			0);

	private Command selectAnimalCommand = new Command("Select", Command.SCREEN, 0);

	// alerts ------------------------------------------------------------

	private Alert invalidEmailAlert;

	/**
	 * Alerts are created when validation fails and are nulled when returning to the menu.
	 */
	private Alert invalidNameAlert;

	// forms--------------------------------------------------------------

	private Form demoForm;

	/**
	 * Set to null after the first Menu press, because the splash is shown only once.
	 */
	private Form splashForm;

	/**
	 * Holds either the Rules form or the About form, whichever was opened last.
	 */
	private Form infoForm;

	/**
	 * Built in the constructor but shown only when highScores.checkDemo() returns false.
	 */
	private Form expiredForm;

	/**
	 * Rebuilt on every country selection, with a fresh image each time.
	 */
	private Form countryForm;

	private Form scoreForm;

	/**
	 * Not built here: it points at the form owned by highScores after showScores() has filled it.
	 */
	private Form highScoresForm;

	/**
	 * Holds the email screen; sendCommand is removed from it once a send has started.
	 */
	private Form sendForm;

	// lists--------------------------------------------------------------

	private List mainMenu;

	/**
	 * Read both by selectCountryCommand and by doneCommand. It is kept alive while a country page
	 * is open so that backFromCountryCommand can return to it.
	 */
	private List countriesList;

	/**
	 * Its selected index becomes animalIndex.
	 */
	private List animalsList;

	// game canvas--------------------------------------------------------
	CircusCanvas game;

	/**
	 * Set to true when a game is created and never set back to false here, so destroyApp stops the
	 * most recent game.
	 */
	boolean gameRunning = false;

	// animal index 0=Otarie 1=Dolphin 2=Elephant
	int animalIndex = 0;

	/**
	 * Parametertyp Schwierigkeit
	 */
	public int difficulty = 2;

	public boolean muted;

	// values-----------------------------------------------------------

	TextField nameField;

	/**
	 * Built on the send form and read only when Send is pressed.
	 */
	TextField emailField;

	/**
	 * Scratch slot for the image of the screen being built. It is set to null after appending so
	 * the image is not held after its screen is gone.
	 */
	Image image = null;

	/**
	 * Built on the event thread, read by the sending thread, and then cleared by that thread.
	 */
	String scoreUrl = null;

	/**
	 * Kept between submissions so the email field starts with the last address entered.
	 */
	String email = null;

	/**
	 * Prefills the name field of the next score entry; spaces become underscores when a score is
	 * sent.
	 */
	String playerName = null;

	/**
	 * Written by sendRequest and read by the sending thread right after the call returns or
	 * throws.
	 */
	boolean scoreSent = false;

	/**
	 * Makes the trial or expired notice appear only on the first Menu press.
	 */
	boolean trialShown = false;

	// constructor--------------------------------------------------------
	/**
	 * Default Constructor
	 */
	public OtarieMIDlet() {
		// Display.getDisplay is valid in the constructor, so every screen can be built here before
		// startApp runs.
		display = Display.getDisplay(this);

		// lcdui forms for the game---------------------------------------

		// splash screen
		splashForm = new Form("   OtarieGame" + '\u00a9');
		// If the resource fails to load, image stays null and the ImageItem is created without a
		// picture.
		try {
			image = Image.createImage("/Entry.png");
		} catch (IOException ex) {
			System.out.println("Error loading Image: " + ex.toString());
		}
		splashForm.append(new ImageItem("", image,
				ImageItem.LAYOUT_CENTER
						| ImageItem.LAYOUT_NEWLINE_AFTER
						| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
		// The ImageItem now holds the picture, so the scratch field is cleared.
		image = null;
		splashForm.addCommand(menuCommand);
		splashForm.setCommandListener(this);

		// trial form
		demoForm = new Form("  OtarieGame" + '\u00a9');
		// Leads to the main menu through agreeCommand.
		demoForm.append("\n  - Demo Version -");
		demoForm.append("\n\n  1 day evaluation period.");
		demoForm.addCommand(agreeCommand);
		demoForm.setCommandListener(this);

		// Its only command is Exit, so an expired trial cannot reach the menu from this screen.
		expiredForm = new Form("  OtarieGame" + '\u00a9');
		expiredForm.append("\n  Evaluation period");
		expiredForm.append("\n  expired!");
		expiredForm.addCommand(exitCommand);
		expiredForm.setCommandListener(this);

		// main menu-----------------------------------------------------

		mainMenu = new List("  Game Menu", List.IMPLICIT);
		// The order of the items must match the case numbers in the d == mainMenu switch: 0 Start,
		// 1 Rules, 2 Scores, 3 Animals, 4 Countries, 5 About.
		mainMenu.append("  1)  Start", null);
		mainMenu.append("  2)  Rules", null);
		mainMenu.append("  3)  Scores", null);
		mainMenu.append("  4)  Animals", null);
		mainMenu.append("  5)  Countries", null);
		mainMenu.append("  6)  About", null);

		// Selecting an item of an IMPLICIT list raises List.SELECT_COMMAND. It matches none of the
		// command fields, so it reaches the d == mainMenu branch.
		mainMenu.addCommand(exitCommand);
		mainMenu.setCommandListener(this);
	}

	// ===MIDlet Methods ==============================================

	// start the app
	public void startApp() throws MIDletStateChangeException {
		// Shows the splash screen whenever the MIDlet is started.
		display.setCurrent(splashForm);
	}

	// pause the game
	public void pauseApp() {
		// game is null until the first game starts, so the null check avoids an exception when the
		// app is paused before then.
		if (game != null)
			game.pause();
	}

	// game exit
	public void destroyApp(boolean s) throws MIDletStateChangeException {
		// Stops the last game created, if one was started during this run.
		if (gameRunning)
			game.stopGame();
	}

	/**
	 * Opens an HTTP GET on url and treats only a 200 response as success. Any other code becomes
	 * an IOException, and that exception skips the final assignment. Callers read scoreSent
	 * afterwards, not a return value.
	 */
	void sendRequest(String url) throws IOException {
		HttpConnection c = null;
		InputStream is = null;
		OutputStream os = null;
		StringBuffer b = new StringBuffer();
		String requestString = null;
		// Reset first, so a failure leaves false from the previous attempt rather than a stale
		// true.
		scoreSent = false;

		try {
			// Connector knows all and can make a connection!
			c = (HttpConnection) Connector.open(url);
			// Set up the request.
			c.setRequestMethod("GET");
			// Open the output stream.
			os = c.openOutputStream();
			// Open the input stream.
			is = c.openDataInputStream();
			// only an OK answer means that the server took the score
			if (c.getResponseCode() != HttpConnection.HTTP_OK)
				throw new IOException("HTTP " + c.getResponseCode());
		}

		finally {
			// The finally block closes what was opened, input then output then connection, on
			// success or failure; a failed open leaves that reference null and it is skipped.
			if (is != null)
				is.close();
			if (os != null)
				os.close();
			if (c != null)
				c.close();
		}
		// Reached only if nothing above threw an exception.
		scoreSent = true;
	}

	// percent-encodes a value for use as a URL query parameter
	static String encodeParam(String value) {
		// Letters, digits, '_', '-', '.' and '@' are copied as they are; every other UTF-8 byte
		// becomes %XY in uppercase hex. Example: "a b" gives the bytes 0x61 0x20 0x62 and becomes
		// "a%20b".
		StringBuffer out = new StringBuffer();
		try {
			byte[] bytes = value.getBytes("UTF-8");
			for (int k = 0; k < bytes.length; k++) {
				// Java bytes are signed, so the mask is needed. The byte 0xC3 reads as -61, and
				// without the mask the shift below would give a negative index. With it, ch is
				// 195: 195 >> 4 is 12 ('C') and 195 & 15 is 3, giving "%C3".
				int ch = bytes[k] & 0xff;
				if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')
						|| (ch >= '0' && ch <= '9') || ch == '_' || ch == '-'
						|| ch == '.' || ch == '@') {
					out.append((char) ch);
				} else {
					out.append('%');
					out.append("0123456789ABCDEF".charAt(ch >> 4));
					out.append("0123456789ABCDEF".charAt(ch & 15));
				}
			}
		} catch (UnsupportedEncodingException ex) {
			// If the UTF-8 encoding is not available, the value is returned unencoded.
			return value;
		}
		return out.toString();
	}

	// ===Command Method ============================================================

	public void commandAction(Command c, Displayable d) {
		// The order of the branches matters: command objects are tested first, and the d == ...
		// branches only get events that match no command field, such as implicit list selections.
		if (c == exitCommand) {
			// Exit from the game
			try {
				// destroyApp is called by hand before notifyDestroyed, because the platform does
				// not call it when the MIDlet ends itself.
				destroyApp(false);
				notifyDestroyed();
			} catch (MIDletStateChangeException e) {
			}
		} else if (c == pauseCommand) {
			// pause or resume game
			if (game.isPaused())
				game.resume();
			else
				game.pause();

		} else if (c == backCommand || c == agreeCommand) {
			// Every screen built on demand is dropped, so returning to the menu frees its forms,
			// lists and fields.
			countryForm = null;
			demoForm = null;
			expiredForm = null;
			scoreForm = null;
			infoForm = null;
			highScoresForm = null;
			sendForm = null;
			countriesList = null;
			animalsList = null;
			invalidEmailAlert = null;
			invalidNameAlert = null;
			nameField = null;
			emailField = null;
			display.setCurrent(mainMenu);

		} else if (c == selectAnimalCommand) {

			// The selection must be read before animalsList is set to null below.
			animalIndex = animalsList.getSelectedIndex();
			countryForm = null;
			demoForm = null;
			expiredForm = null;
			scoreForm = null;
			infoForm = null;
			highScoresForm = null;
			sendForm = null;
			countriesList = null;
			animalsList = null;
			invalidEmailAlert = null;
			invalidNameAlert = null;
			nameField = null;
			emailField = null;
			display.setCurrent(mainMenu);

		} else if (c == menuCommand || c == selectAnimalCommand) {
			// The first Menu press comes from the splash screen. Later presses come from the score
			// form, and trialShown sends them straight to the menu.
			if (!trialShown) {
				// The splash is not needed again after the first press.
				splashForm = null;

				// The result of highScores.checkDemo() decides between the trial notice and the
				// expired notice.
				if (highScores.checkDemo() == true) {
					display.setCurrent(demoForm);
				} else
					display.setCurrent(expiredForm);
				trialShown = true;
			} else {

				countryForm = null;
				demoForm = null;
				expiredForm = null;
				scoreForm = null;
				infoForm = null;
				highScoresForm = null;
				sendForm = null;
				countriesList = null;
				animalsList = null;
				invalidEmailAlert = null;
				invalidNameAlert = null;
				nameField = null;
				emailField = null;
				display.setCurrent(mainMenu);
			}
		} else if (c == endCommand && game.gameOver == false) {
			// Leaving an unfinished game releases the canvas and shows no score entry.
			game.release();
			display.setCurrent(mainMenu);

		} else if (c == selectCountryCommand) {

			// Case numbers follow the order of countriesList: 0 World Map, 1 and 2 France, 3
			// Italy, 4 Egypt, 5 China, 6 Australia, 7 Chile, 8 USA, 9 England. Each case builds a
			// new countryForm from one image and two texts.
			switch (countriesList.getSelectedIndex()) {

			case 0:
				countryForm = new Form("  World Map");
				try {
					image = Image.createImage("/WorldMap.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The world tour of the Otarie Circus.\n\n");
				countryForm
						.append("The well known tamer, Mr Dupont, is throwing"
								+ " balls to Jo, his famous sea lion which uses his dexterity"
								+ " to throw the balls into the basket!");
				image = null;
				// Back from a country page returns to countriesList, which is still alive.
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 1:
				countryForm = new Form("  France");
				try {
					image = Image.createImage("/1FondNotreDame.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("Notre Dame in Paris, France.\n\n");
				countryForm
						.append("Notre-Dame is one of the most beautiful specimens of Gothic art "
								+ "(13th century)."
								+ " It is located on the Cité Island and surrounded by the river Seine,"
								+ " it provides a magnificient view of Paris"
								+ " from the top of its towers.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 2:
				countryForm = new Form("  France");
				try {
					image = Image.createImage("/2FondTourEiffel.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Eiffel Tower in Paris, France.\n\n");
				countryForm
						.append("The Eiffel Tower was built for the International Exhibition of Paris"
								+ " of 1889 commemorating the centenary of the French Revolution. At 300 metres (320.75m including antenna), it was the world's tallest building until 1930. It is one of the symbols of Paris.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 3:
				countryForm = new Form("  Italy");
				try {
					image = Image.createImage("/3FondTourPise.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Leaning Tower of Pisa, Italy.\n\n");
				countryForm
						.append("The Tower of Pisa is the bell tower of the Cathedral."
								+ " Its construction began in the august of 1173 and continued"
								+ " (with two long interruptions) for about two hundred years,"
								+ " in full fidelity to the original project. The Tower was"
								+ " designed to be 'vertical' and started to incline during its construction.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 4:
				countryForm = new Form("  Egypt");
				try {
					image = Image.createImage("/4FondPyramides.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm
						.append("The Keops Pyramide and the Sphinx in Egypt.\n\n");
				countryForm
						.append("Carved from the bedrock of the Giza plateau, the Sphinx is "
								+ "truly a mysterious marvel from the days of ancient Egypt. The "
								+ "body of a "
								+ "lion with the head of a king or god, the sphinx has come to symbolize"
								+ " strength and wisdom.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 5:
				countryForm = new Form("  China");
				try {
					image = Image.createImage("/5FondMuraille.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Great Wall in China.\n\n");
				countryForm
						.append("The Great Wall of China is more than 2,000 years old and is "
								+ "one of the great "
								+ "wonders of the world, an engineering feat rarely matched in the 22 "
								+ "centuries since its construction began. Stretching 4,500 miles, from "
								+ "the mountains of Korea to the Gobi Desert, it was built to protect an"
								+ " ancient Chinese empire "
								+ "from marauding tribes from the north.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 6:
				countryForm = new Form("  Australia");
				try {
					image = Image.createImage("/6FondOperaSydney.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Sydney Opera in Australia.\n\n");
				countryForm
						.append("Located on Bennelong Point, the Sydney Opera House is one of the "
								+ "most recognisable images of the modern world. The skyline of the "
								+ "Sydney Harbour Bridge, the blue water of the harbour and the Sydney "
								+ "Opera House, viewed from a ferry or from the air, is dramatic and "
								+ "unforgettable.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 7:
				countryForm = new Form("  Chile");
				try {
					image = Image.createImage("/7FondMoai.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Moai Statues in Chile.\n\n");
				countryForm
						.append("Easter Island (closed to Chile) is known for the giant stone "
								+ "monoliths, the Moai statues, that dot the coastline. It has long "
								+ "been the subject of curiosity and speculation: How and why did its "
								+ "inhabitants carve and transport the massive statues which surround "
								+ "the island?");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 8:
				countryForm = new Form("  U.S.A.");
				try {
					image = Image.createImage("/8FondStatueLiberte.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Statue of Liberty in New York, USA.\n\n");
				countryForm
						.append("It is since 1886, one of the greatest symbols of the United States."
								+ " Located on an island in New York Harbor, Lady Liberty stands "
								+ "as the most enduring emblem of Franco-American friendship. "
								+ "It is 46 meters high from its base to its top.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 9:
				countryForm = new Form("  England");
				try {
					image = Image.createImage("/9FondBigBen.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("Big Ben in London, Great Britain.\n\n");
				countryForm.append("Big Ben is a famous clock which is part of "
						+ "the Houses of Parliament. It is located near the river Thames in the "
						+ "very center of London.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;
			}
		} else if (c == endCommand && game.gameOver == true) {
			// The game is over: the canvas is released and a score form is built from
			// game.finalScore.
			game.release();
			scoreForm = new Form("  Enter Score");
			scoreForm.append(" Your score: " + game.finalScore + "\n");
			// A score below highScores.minTopScore gets no name field and no Save. For example, if
			// minTopScore is 120, a final score of 100 shows only the message and Menu.
			if (game.finalScore < highScores.minTopScore) {
				scoreForm.append("This score is too small, you are not in the Top10! ");
			} else {
				// Starts with the last name entered and takes at most 10 characters.
				nameField = new TextField(" Enter your name:", playerName, 10,
						TextField.ANY);
				scoreForm.append(nameField);
				scoreForm.addCommand(saveCommand);
			}
			// trialShown is already true by now, so Menu here goes straight to the main menu.
			scoreForm.addCommand(menuCommand);
			scoreForm.setCommandListener(this);
			display.setCurrent(scoreForm);

		} else if (c == doneCommand) {

			// Maps the list index to a difficulty: index 0 gives 0, 1 gives 2, 2 gives 1, and any
			// other index is kept as it is.
			int selectedIndex = countriesList.getSelectedIndex();
			difficulty = selectedIndex;

			if (selectedIndex == 1)
				difficulty = 2;

			if (selectedIndex == 2)
				difficulty = 1;
			// The chosen difficulty is passed to highScores.setDemoCount.
			highScores.setDemoCount(difficulty);
			countriesList = null;
			display.setCurrent(mainMenu);

		} else if (c == backFromCountryCommand) {
			// Only the country page is dropped; the list stays so the user can pick another
			// country.
			countryForm = null;
			display.setCurrent(countriesList);

		} else if (c == sendCommand) {

			// the score is sent online

			email = emailField.getString();
			// check the email
			if (email.indexOf("@") != -1 && email.indexOf(".") != -1) {

				// Cleared before rebuilding, so no URL from an earlier attempt is reused.
				scoreUrl = null;

				// Spaces become underscores, so "Sea Lion" is sent as "Sea_Lion".
				playerName = playerName.replace(' ', '_');

				// ScoreUrl with player name and score
				if (playerName.indexOf(" ") == -1) {
					// The query carries the encoded name and email, the final score and a fixed
					// info tag.
					scoreUrl = "http://scores.circusgame.example/OtarieGame/InsererOtarieScore.php?name="
							+ encodeParam(playerName)
							+ "&email="
							+ encodeParam(email)
							+ "&score="
							+ game.finalScore
							+ "&info=" + "Demo_Version_1D_140";
				}

				// The request runs on a thread of its own, so that the phone's event thread
				// stays free while the server answers; Send is gone meanwhile, so it posts once.
				sendForm.removeCommand(sendCommand);
				// The Runnable reads scoreUrl, playerName and game through the MIDlet instance at
				// the time it runs.
				new Thread(new Runnable() {
					public void run() {
						try {
							// Any IOException is caught here; scoreSent then stays false and the
							// error form is shown.
							sendRequest(scoreUrl);
						} catch (IOException e) {
							System.out.println("IOException " + e);
							e.printStackTrace();
						}

						Form resultForm;
						// scoreSent was set by sendRequest just above on this same thread, so it
						// reflects this attempt.
						if (scoreSent) {
							resultForm = new Form(" Send you score");
							resultForm.append("\n" + playerName
									+ "'s score is "
									+ "now online at www.circusgame.example");
						} else {
							resultForm = new Form(" ERROR");
							resultForm.append("\n" + playerName
									+ "'s score wasn't sent!\n" + "http Error!");
						}

						resultForm.addCommand(okCommand);
						resultForm.setCommandListener(OtarieMIDlet.this);
						scoreUrl = null;
						// Moves to the next animal after each send and wraps from 2 back to 0, for
						// example 2 becomes 3 and then 0.
						animalIndex++;
						if (animalIndex > 2) { // 3 animals
							animalIndex = 0;
						}

						// Shows the result form from the worker thread; Ok on it leads to the high
						// score list.
						display.setCurrent(resultForm);
					}
				}).start();
			} else {
				// The check accepts any text containing both '@' and '.' anywhere: "a@b" is
				// rejected and "a.b@c" is accepted.
				invalidEmailAlert = new Alert("  Invalid Input");
				invalidEmailAlert.setString("\n    Invalid Email!");
				invalidEmailAlert.setTimeout(3000);
				// The alert shows for 3000 ms and then returns to sendForm, so the address can be
				// corrected.
				display.setCurrent(invalidEmailAlert, sendForm);
			}

		} else if (c == noCommand || c == okCommand) {
			// highScores rebuilds its own scoreForm and that form is reused; Back on it goes to
			// the main menu.
			highScores.showScores();
			highScoresForm = highScores.scoreForm;
			highScoresForm.addCommand(backCommand);
			highScoresForm.setCommandListener(this);
			display.setCurrent(highScoresForm);

		} else if (c == saveCommand) {
			// name validation---------------------------------------------
			// the player name is saved and then the send form is shown
			playerName = nameField.getString();

			// An empty name is rejected; any other name, even one of only spaces, is accepted.
			if (playerName.length() > 0) {
				// add the new high score
				highScores.addScore(game.finalScore, playerName);

				sendForm = new Form(" Send your score");
				sendForm
						.append(" Write your email address and put your score online!\n");
				// Starts with the last email entered, up to 55 characters, using the email input
				// mode.
				emailField = new TextField(" Enter your email:", email, 55,
						TextField.EMAILADDR);
				sendForm.append(emailField);

				sendForm
						.append("Competitions will be organized, go to "
								+ "www.circusgame.example and compare your score with other players!\n");
				sendForm.addCommand(sendCommand);
				sendForm.addCommand(noCommand);
				sendForm.setCommandListener(this);
				display.setCurrent(sendForm);

			} else {
				invalidNameAlert = new Alert("  Invalid Input");
				invalidNameAlert.setString("\n    Invalid Name!");
				invalidNameAlert.setTimeout(3000);
				// With no next screen given, the alert returns to the score form after it closes.
				display.setCurrent(invalidNameAlert);
			}
		}

		// commands from the main menu--------------------------------------------------------------

		else if (d == mainMenu) {

			// Case numbers follow the item order in which mainMenu was filled in the constructor.
			switch (mainMenu.getSelectedIndex()) {
			case 0: // Start Game
				// The difficulty comes from highScores.demoCounter and overrides the value set
				// through doneCommand.
				difficulty = highScores.demoCounter;
				countryForm = null;
				scoreForm = null;
				infoForm = null;
				highScoresForm = null;
				sendForm = null;
				countriesList = null;
				animalsList = null;
				invalidEmailAlert = null;
				invalidNameAlert = null;
				image = null;
				nameField = null;
				emailField = null;

				// A new canvas is created for each game with the current difficulty and animal
				// choice.
				game = new CircusCanvas(display, difficulty, animalIndex);

				gameRunning = true;
				// Commands and the listener are attached before resume, so Pause and End route to
				// commandAction as soon as play begins.
				game.addCommand(pauseCommand);
				game.addCommand(endCommand);
				game.setCommandListener(this);
				game.resume();
				break;

			case 1: // Rules
				infoForm = new Form("Rules");

				infoForm.append("Goal:\n"
						+ "The sea lion must throw the ball " + "in the basket.\n");

				infoForm
						.append("\nMovement:\n"
								+ "Use the direction pad to move the sea "
								+ "lion under the ball for the bounce: "
								+ "4=LEFT and 6=RIGHT\n");

				infoForm.append("\nIf you loose a life, press UP to continue the game!\n");

				infoForm
						.append("\nScore:\n"
								+ "Try to eat fishes in order to increase your score.\n");

				infoForm
						.append("\nScore Online:\n"
								+ "You can see your score at www.circusgame.example\n");

				infoForm.addCommand(backCommand);
				infoForm.setCommandListener(this);
				display.setCurrent(infoForm);
				break;

			case 2: // Scores
				// Same steps as the No and Ok branch: refresh the store's form and attach Back.
				highScores.showScores();
				highScoresForm = highScores.scoreForm;
				highScoresForm.addCommand(backCommand);
				highScoresForm.setCommandListener(this);
				display.setCurrent(highScoresForm);
				break;

			case 3: // Animals
				// The item order, Sea Lion, Dolphin and Elephant, matches animalIndex 0, 1 and 2.
				// A failed image load leaves the previous image, or null, in the slot.
				animalsList = new List("  Choose Animal", List.IMPLICIT);
				try {
					image = Image.createImage("/0Otarie.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				animalsList.append(" : Sea Lion", image);

				try {
					image = Image.createImage("/0Dolphin.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				animalsList.append(" : Dolphin", image);

				try {
					image = Image.createImage("/0Elephant.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				animalsList.append(" : Elephant", image);
				image = null;
				animalsList.addCommand(selectAnimalCommand);
				animalsList.addCommand(backCommand);
				animalsList.setCommandListener(this);
				display.setCurrent(animalsList);
				break;

			case 4: // Countries
				// Item order must match the case numbers in both country switches.
				countriesList = new List("  Countries ", List.IMPLICIT);
				countriesList.append("  World Map", null);
				countriesList.append("  1) France", null);
				countriesList.append("  2) France", null);
				countriesList.append("  3) Italy", null);
				countriesList.append("  4) Egypt", null);
				countriesList.append("  5) China", null);
				countriesList.append("  6) Australia", null);
				countriesList.append("  7) Chile", null);
				countriesList.append("  8) USA", null);
				countriesList.append("  9) England", null);
				countriesList.addCommand(selectCountryCommand);
				countriesList.addCommand(backCommand);
				countriesList.setCommandListener(this);
				display.setCurrent(countriesList);
				break;

			case 5: // about
				// Built again each time About is chosen, replacing any Rules form held in
				// infoForm.
				infoForm = new Form("About Otarie");
				try {
					image = Image.createImage("/EGWlogo.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				infoForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				infoForm
						.append("This funny circus game was developed by Acme Mobile Studio ");
				infoForm.append("for java mobile phones.\n");
				infoForm.append("\nPlease, give us your opinion at " + "feedback@circusgame.example. \n");
				infoForm.append("\nYou can also visit www.circusgame.example and "
								+ "compare your score with other players. Competitions will be organized!");
				image = null;
				infoForm.addCommand(backCommand);
				infoForm.setCommandListener(this);
				display.setCurrent(infoForm);
				break;
			}

		}

		// commands from the countries list--------------------------------------
		else if (d == countriesList) {

			// An implicit selection in the countries list opens the same pages as the Select
			// command.
			switch (countriesList.getSelectedIndex()) {

			case 0:
				countryForm = new Form("  World Map");
				try {
					image = Image.createImage("/WorldMap.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The world tour of the Otarie Circus.\n\n");
				countryForm
						.append("The well known tamer, Mr Dupont, is throwing"
								+ " balls to Jo, his famous sea lion which uses his dexterity"
								+ " to throw the balls into the basket!");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 1:
				countryForm = new Form("  France");
				try {
					image = Image.createImage("/1FondNotreDame.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("Notre Dame in Paris, France.\n\n");
				countryForm
						.append("Notre-Dame is one of the most beautiful specimens of Gothic art "
								+ "(13th century)."
								+ " It is located on the Cité Island and surrounded by the river Seine,"
								+ " it provides a magnificient view of Paris"
								+ " from the top of its towers.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 2:
				countryForm = new Form("  France");
				try {
					image = Image.createImage("/2FondTourEiffel.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Eiffel Tower in Paris, France.\n\n");
				countryForm
						.append("The Eiffel Tower was built for the International Exhibition of Paris"
								+ " of 1889 commemorating the centenary of the French Revolution. At 300 metres (320.75m including antenna), it was the world's tallest building until 1930. It is one of the symbols of Paris.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 3:
				countryForm = new Form("  Italy");
				try {
					image = Image.createImage("/3FondTourPise.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Leaning Tower of Pisa, Italy.\n\n");
				countryForm
						.append("The Tower of Pisa is the bell tower of the Cathedral."
								+ " Its construction began in the august of 1173 and continued"
								+ " (with two long interruptions) for about two hundred years,"
								+ " in full fidelity to the original project. The Tower was"
								+ " designed to be 'vertical' and started to incline during its construction.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 4:
				countryForm = new Form("  Egypt");
				try {
					image = Image.createImage("/4FondPyramides.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm
						.append("The Keops Pyramide and the Sphinx in Egypt.\n\n");
				countryForm
						.append("Carved from the bedrock of the Giza plateau, the Sphinx is "
								+ "truly a mysterious marvel from the days of ancient Egypt. The "
								+ "body of a "
								+ "lion with the head of a king or god, the sphinx has come to symbolize"
								+ " strength and wisdom.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 5:
				countryForm = new Form("  China");
				try {
					image = Image.createImage("/5FondMuraille.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Great Wall in China.\n\n");
				countryForm
						.append("The Great Wall of China is more than 2,000 years old and is "
								+ "one of the great "
								+ "wonders of the world, an engineering feat rarely matched in the 22 "
								+ "centuries since its construction began. Stretching 4,500 miles, from "
								+ "the mountains of Korea to the Gobi Desert, it was built to protect an"
								+ " ancient Chinese empire "
								+ "from marauding tribes from the north.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 6:
				countryForm = new Form("  Australia");
				try {
					image = Image.createImage("/6FondOperaSydney.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Sydney Opera in Australia.\n\n");
				countryForm
						.append("Located on Bennelong Point, the Sydney Opera House is one of the "
								+ "most recognisable images of the modern world. The skyline of the "
								+ "Sydney Harbour Bridge, the blue water of the harbour and the Sydney "
								+ "Opera House, viewed from a ferry or from the air, is dramatic and "
								+ "unforgettable.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 7:
				countryForm = new Form("  Chile");
				try {
					image = Image.createImage("/7FondMoai.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Moai Statues in Chile.\n\n");
				countryForm
						.append("Easter Island (closed to Chile) is known for the giant stone "
								+ "monoliths, the Moai statues, that dot the coastline. It has long "
								+ "been the subject of curiosity and speculation: How and why did its "
								+ "inhabitants carve and transport the massive statues which surround "
								+ "the island?");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 8:
				countryForm = new Form("  U.S.A.");
				try {
					image = Image.createImage("/8FondStatueLiberte.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("The Statue of Liberty in New York, USA.\n\n");
				countryForm
						.append("It is since 1886, one of the greatest symbols of the United States."
								+ " Located on an island in New York Harbor, Lady Liberty stands "
								+ "as the most enduring emblem of Franco-American friendship. "
								+ "It is 46 meters high from its base to its top.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			case 9:
				countryForm = new Form("  England");
				try {
					image = Image.createImage("/9FondBigBen.png");
				} catch (IOException ex) {
					System.out.println("Error loading Image: " + ex.toString());
				}
				countryForm.append(new ImageItem("", image,
						ImageItem.LAYOUT_CENTER
								| ImageItem.LAYOUT_NEWLINE_AFTER
								| ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
				countryForm.append("Big Ben in London, Great Britain.\n\n");
				countryForm.append("Big Ben is a famous clock which is part of "
						+ "the Houses of Parliament. It is located near the river Thames in the "
						+ "very center of London.");
				image = null;
				countryForm.addCommand(backFromCountryCommand);
				countryForm.setCommandListener(this);
				display.setCurrent(countryForm);
				break;

			}

		} else if (d == animalsList) {

			// A plain selection records the animal but stays on the list; Select or Back leaves
			// it.
			animalIndex = animalsList.getSelectedIndex();
		}
		
	}
	
}
