import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void exitFromTheMainMenuDestroysTheMidlet() throws Exception {
		Phone.mainMenu();
		// the destroyed MIDlet's display handles no more events: no settling after Exit
		Phone.midlet.commandAction(Phone.command("exitCommand"), Phone.current());
		Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof OtarieMIDlet), 5000);
	}
}
