/*
 * With the locale property set to tr before start, the home page's soft keys and the list page's
 * title must show Turkish strings.
 */
package camera;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TurkishTest {

	@Test
	public void turkishLocaleShowsTurkishStrings() throws Exception {
		System.setProperty("microedition.locale", "tr");
		App.start();
		String home = App.screen();
		assertTrue(home, home.contains("Seç\n") && home.contains("Çıkış\n"));
		App.press(App.SELECT);
		assertTrue(App.screen().contains("Kamera Listem\n"));
	}
}
