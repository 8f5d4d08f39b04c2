/*
 * From the home page, moves focus two entries right and selects it. The message page must then
 * show the help text, starting with its title and licensing heading and holding a usage heading.
 */
package camera;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest {

	@Test
	public void helpPageShowsUsage() throws Exception {
		MainScreen screen = App.start();
		App.arrow(Canvas.RIGHT);
		App.arrow(Canvas.RIGHT);
		App.press(App.SELECT);
		assertSame(screen.messagePage, App.panel());
		String help = App.screen();
		assertTrue(help, help.startsWith("Help\nLICENSING\n") && help.contains("HOW TO USE\n"));
	}
}
