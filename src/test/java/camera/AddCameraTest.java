/*
 * Uses the list menu to show that the demo licence refuses a second camera. It then deletes the
 * only camera, adds one through the edit form and reads it back from a fresh CameraList to check
 * what was stored.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AddCameraTest {

	/**
	 * Opens the list page's soft-left menu, moves down index rows and selects; in menu order 1 is
	 * Add, 2 Edit and 3 Delete.
	 */
	static void menuEntry(int index) {
		App.press(App.SOFT_LEFT);
		for (int i = 0; i < index; i++) App.arrow(Canvas.DOWN);
		App.press(App.SELECT);
	}

	@Test
	public void demoAllowsOneCameraThenAddSavesTheForm() throws Exception {
		MainScreen screen = App.start();
		App.press(App.SELECT);
		menuEntry(1);
		assertSame(screen.messagePage, App.panel());
		assertTrue(App.screen().contains("only one camera"));
		App.press(App.SOFT_RIGHT);
		// Deleting frees the one slot the demo allows, so the next Add opens the form.
		menuEntry(3);
		assertEquals(0, Cepvizyon.mainScreen.getCount());
		menuEntry(1);
		assertSame(screen.editPage, App.panel());
		String form = App.screen();
		assertTrue(form, form.contains("AXIS\n") && form.contains("isim\n") && form.contains("80\n"));
		App.arrow(Canvas.DOWN);
		App.arrow(Canvas.RIGHT);
		App.type("127.0.0.1");
		App.arrow(Canvas.DOWN);
		App.type("admin");
		App.arrow(Canvas.RIGHT);
		App.type("secret");
		App.press(App.SOFT_LEFT);
		assertSame(screen.recordPage, App.panel());
		MediaItem saved = new CameraList().getCamera(0);
		// Name, port, model 0 and camera number 0 are the form's defaults; only the IP, user and
		// password were typed.
		assertEquals("isim 127.0.0.1 80 admin secret 0 0", saved.getName() + " " + saved.getIp() + " " + saved.getPort()
				+ " " + saved.getUserName() + " " + saved.getPassword() + " " + saved.getModelId() + " " + saved.getCameraNumber());
	}
}
