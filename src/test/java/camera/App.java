package camera;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Starts the MIDlet once in MicroEmulator's headless host inside the test JVM, and drives it. */
final class App {
	static final int SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static MainScreen start() throws Exception {
		if (MainScreen.instance2 == null) {
			Headless.main(new String[] { "--appclassloader", "system", "camera.Cepvizyon" });
		}
		waitFor(() -> MainScreen.instance2 != null && MainScreen.instance2.currentPanel != null);
		return MainScreen.instance2;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen: " + screen());
			Thread.sleep(20);
		}
	}

	static void press(int key) {
		MainScreen.instance2.keyPressed(key);
	}

	/** Presses the key the phone maps to a game action (Canvas.UP, DOWN, LEFT, RIGHT). */
	static void arrow(int gameAction) {
		press(MainScreen.instance2.getKeyCode(gameAction));
	}

	static Panel panel() {
		return MainScreen.instance2.currentPanel;
	}

	/** Selects the focused text field and finishes its text box with Ok. */
	static void type(String text) {
		TextField field = (TextField) panel().focusedWidget;
		press(SELECT);
		field.inputBox.setString(text);
		field.inputBox.commandAction(new Command("Ok", Command.OK, 1), field.inputBox);
	}

	/** Drops what RecordStorage holds in memory and reads its index back, as a restart does. */
	static void reloadStorage() throws Exception {
		for (String name : new String[] { "initialized", "entries" }) {
			Field field = RecordStorage.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("entries") ? new Vector() : Boolean.FALSE);
		}
		Cepvizyon.storage = new RecordStorage();
	}

	/** The strings the current page draws, one a line. */
	static String screen() {
		final StringBuffer text = new StringBuffer();
		J2SEMutableImage image = new J2SEMutableImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
		Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
		awt.setClip(0, 0, image.getWidth(), image.getHeight());
		Graphics g = new J2SEDisplayGraphics(awt, image) {
			public void drawString(String s, int x, int y, int anchor) {
				text.append(s).append('\n');
			}
		};
		if (panel() != null) MainScreen.instance2.paint(g);
		return text.toString();
	}
}
