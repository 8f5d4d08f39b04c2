/*
 * Walks the home menu. The second entry opens the about text on the message page, SOFT_RIGHT
 * returns home, and SOFT_RIGHT on the home page ends the app.
 */
package camera;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HomeMenuTest {

	@Test
	public void aboutThenBackThenExit() throws Exception {
		MainScreen screen = App.start();
		App.arrow(Canvas.RIGHT);
		assertSame(screen.homePage.findWidget(1), screen.homePage.focusedWidget);
		App.press(App.SELECT);
		assertSame(screen.messagePage, App.panel());
		String about = App.screen();
		assertTrue(about, about.contains("Version 5.1") && about.contains("Demo"));
		App.press(App.SOFT_RIGHT);
		assertSame(screen.homePage, App.panel());
		App.press(App.SOFT_RIGHT);
		// Exit is observed through Cepvizyon.midlet being cleared.
		assertNull(Cepvizyon.midlet);
	}
}
