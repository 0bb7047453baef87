/*
 * Writes a trial record whose end date has already passed, and checks that Menu then leads to the
 * expired form with Exit alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class TrialExpiredTest {

	@Test
	public void oncePastTheStoredDateMenuShowsTheExpiredFormWithExitOnly() throws Exception {
		Phone.start();
		// the demo record as a first run long ago left it: the end date, then the counter
		RecordStore demo = RecordStore.openRecordStore("TheOtarieDemo", true);
		// Each value is stored as one four-byte int record: record 1 holds the end date, record 2
		// the counter. They must be written before Menu, since the trial is checked when Menu is
		// pressed.
		for (int value : new int[] { 20000101, 3 }) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeInt(value);
			demo.addRecord(bytes.toByteArray(), 0, 4);
		}
		demo.closeRecordStore();

		Phone.press("menuCommand");
		assertTrue(Phone.text(Phone.current()).contains("expired"));
		assertEquals(Arrays.asList("Exit"), Phone.commands(Phone.current()));
	}
}
