/*
 * Opens each entry of the main menu and checks the screen it shows and the way back, using the
 * main list's indexes: 1 Rules, 2 Scores, 3 Animals, 4 Countries, 5 About. Each test begins at the
 * main menu, which on first use is reached through the splash and the trial form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class MenuTest {

	@Test
	public void rulesAndAboutShowTheirTextAndBackReturnsToTheMenu() throws Exception {
		List menu = Phone.mainMenu();
		Phone.choose(1);
		assertEquals("Rules", Phone.current().getTitle());
		assertTrue(Phone.text(Phone.current()).contains("press UP to continue"));
		// Rules offers Back as its only command.
		assertEquals(Arrays.asList("Back"), Phone.commands(Phone.current()));
		Phone.press("backCommand");
		assertSame(menu, Phone.current());

		Phone.choose(5);
		assertEquals("About Otarie", Phone.current().getTitle());
		assertNotNull(((ImageItem) ((Form) Phone.current()).get(0)).getImage());
		assertTrue(Phone.text(Phone.current()).contains("for java mobile phones"));
		Phone.press("backCommand");
		assertSame(menu, Phone.current());
	}

	@Test
	public void eachCountryOpensByCommandAndBySelectionAndBackReturnsToTheList() throws Exception {
		List menu = Phone.mainMenu();
		Phone.choose(4);
		List countries = (List) Phone.current();
		// France appears twice, so titles are matched by index and not looked up by name.
		String[] titles = { "World Map", "France", "France", "Italy", "Egypt", "China", "Australia",
				"Chile", "U.S.A.", "England" };
		assertEquals(titles.length, countries.size());
		// Each country is opened both by its command, with the entry selected, and by selecting it
		// in the list. Both ways must give the same title, text and image, and Back must return to
		// the same list each time.
		for (int i = 0; i < countries.size(); i++) {
			countries.setSelectedIndex(i, true);
			Phone.press("selectCountryCommand");
			Form byCommand = (Form) Phone.current();
			assertNotNull(((ImageItem) byCommand.get(0)).getImage());
			// The title is trimmed because it carries padding, while the two ways are compared
			// untrimmed below.
			assertEquals(titles[i], byCommand.getTitle().trim());
			Phone.press("backFromCountryCommand");
			assertSame(countries, Phone.current());

			Phone.choose(i);
			Form bySelection = (Form) Phone.current();
			assertEquals(byCommand.getTitle(), bySelection.getTitle());
			assertEquals(Phone.text(byCommand), Phone.text(bySelection));
			assertNotNull(((ImageItem) bySelection.get(0)).getImage());
			Phone.press("backFromCountryCommand");
			assertSame(countries, Phone.current());
		}
		Phone.press("backCommand");
		assertSame(menu, Phone.current());
	}

	@Test
	public void selectingAnAnimalStoresItAndReturnsToTheMenu() throws Exception {
		List menu = Phone.mainMenu();
		Phone.choose(3);
		List animals = (List) Phone.current();
		// The list has three animals, each with an image.
		assertEquals(3, animals.size());
		assertNotNull(animals.getImage(2));
		animals.setSelectedIndex(2, true);
		Phone.press("selectAnimalCommand");
		// The command stores the index of the selected entry and returns to the main menu.
		assertEquals(2, Phone.midlet.animalIndex);
		assertSame(menu, Phone.current());
	}

	@Test
	public void scoresOnAnEmptyStoreShowTheTop10WithNoEntry() throws Exception {
		Phone.mainMenu();
		Phone.choose(2);
		Form top10 = (Form) Phone.current();
		assertTrue(top10.getTitle().contains("Top 10"));
		// No test in this class saves a score, so the Top 10 form has no items and only Back.
		assertEquals(0, top10.size());
		assertEquals(Arrays.asList("Back"), Phone.commands(top10));
	}
}
