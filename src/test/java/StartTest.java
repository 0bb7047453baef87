/*
 * Follows a first start from the splash through the trial form to the main menu, and reads back
 * the trial record that the first Menu press stores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashThenTrialFormThenMainMenu() throws Exception {
		OtarieMIDlet midlet = Phone.start();
		Form splash = (Form) Phone.current();
		assertTrue(splash.getTitle().contains("OtarieGame"));
		assertNotNull(((ImageItem) splash.get(0)).getImage());
		assertEquals(Arrays.asList("Menu"), Phone.commands(splash));

		Phone.press("menuCommand");
		assertTrue(Phone.text(Phone.current()).contains("1 day evaluation period"));
		assertEquals(Arrays.asList("I agree"), Phone.commands(Phone.current()));
		// the first run stores the day the trial ends, after today
		RecordStore demo = RecordStore.openRecordStore("TheOtarieDemo", false);
		int endDate = new DataInputStream(new ByteArrayInputStream(demo.getRecord(1))).readInt();
		demo.closeRecordStore();
		assertTrue(endDate > midlet.highScores.today);

		Phone.press("agreeCommand");
		List menu = (List) Phone.current();
		// Entries are matched by their endings because each label may carry a prefix.
		String[] entries = { "Start", "Rules", "Scores", "Animals", "Countries", "About" };
		assertEquals(entries.length, menu.size());
		for (int i = 0; i < entries.length; i++)
			assertTrue(menu.getString(i).endsWith(entries[i]));
		assertEquals(Arrays.asList("Exit"), Phone.commands(menu));
	}
}
