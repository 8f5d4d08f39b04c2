package camera;

import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/** Starts the MIDlet once in MicroEmulator's headless host inside the test JVM, and drives it. */
final class App {

	static void start() throws Exception {
		if (MainScreen.instance2 == null) {
			Headless.main(new String[] { "--appclassloader", "system", "camera.Cepvizyon" });
		}
		waitFor(() -> MainScreen.instance2 != null && MainScreen.instance2.currentPanel != null);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
