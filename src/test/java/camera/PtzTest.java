package camera;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PtzTest {
	static final String AUTH = " " + ViewCameraTest.AUTH;

	/**
	 * Opens the camera afresh from the list (its init resets the DEMO count and a pending command),
	 * opens its options, presses the keys once and waits for the path, then goes back to the home
	 * page.
	 */
	static void send(Stub camera, String line, Runnable keys) throws Exception {
		ViewCameraTest.open(0, 8080);
		App.press(App.SOFT_LEFT);
		keys.run();
		try {
			camera.waitFor(line);
		} finally {
			while (App.panel() == MainScreen.instance2.cameraPage) App.press(App.SOFT_RIGHT);
		}
	}

	@Test
	public void optionsSendPanZoomAndToggleResolution() throws Exception {
		App.start();
		Stub camera = new Stub("IpCamera.java", "8080");
		try {
			send(camera, "/axis-cgi/com/ptz.cgi?rpan=-10" + AUTH, () -> App.arrow(Canvas.LEFT));
			send(camera, "/axis-cgi/com/ptz.cgi?rzoom=1000" + AUTH, () -> App.press(Canvas.KEY_NUM3));
			send(camera, "/axis-cgi/com/ptz.cgi?rzoom=-1000" + AUTH, () -> App.press(Canvas.KEY_NUM1));
			send(camera, "/axis-cgi/mjpg/video.cgi?resolution=176x120" + AUTH, () -> App.press(App.SOFT_LEFT));
		} finally {
			camera.stop();
		}
	}
}
