/*
 * Adds a camera with an empty name straight into the main list. It checks that the list page
 * labels that row by model and address, and that the menu shows its four entries in order.
 */
package camera;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CameraListTest {

	@Test
	public void rowsAreNamedAndMenuOpensFourEntries() throws Exception {
		MainScreen screen = App.start();
		Cepvizyon.mainScreen.addCamera(new MediaItem(1, "", "192.0.2.7", "80", "", "", 3, "0"), true);
		App.press(App.SELECT);
		assertSame(screen.recordPage, App.panel());
		String rows = App.screen();
		assertTrue(rows, rows.contains("Demo\n") && rows.contains("VIVOTEK: 192.0.2.7\n"));
		App.press(App.SOFT_LEFT);
		String menu = App.screen();
		assertTrue(menu, menu.contains("Open Camera\nAdd Camera\nEdit Camera\nDelete Camera\n"));
	}
}
