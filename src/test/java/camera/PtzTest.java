package camera;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PtzTest {

	/** Repeats a key until the camera gets the path: keys are ignored while a command is pending. */
	static void sendUntil(Stub camera, Runnable key, String line) throws Exception {
		App.waitFor(() -> {
			key.run();
			Thread.sleep(200);
			return camera.count(line) > 0;
		});
	}

	@Test
	public void optionsSendPanZoomAndToggleResolution() throws Exception {
		App.start();
		Stub camera = new Stub("IpCamera.java", "8080");
		try {
			ViewCameraTest.open(0, 8080);
			ViewCameraTest.waitForFrames();
			App.press(App.SOFT_LEFT);
			String auth = " " + ViewCameraTest.AUTH;
			sendUntil(camera, () -> App.arrow(Canvas.LEFT), "/axis-cgi/com/ptz.cgi?rpan=-10" + auth);
			sendUntil(camera, () -> App.press(Canvas.KEY_NUM3), "/axis-cgi/com/ptz.cgi?rzoom=1000" + auth);
			sendUntil(camera, () -> App.press(Canvas.KEY_NUM1), "/axis-cgi/com/ptz.cgi?rzoom=-1000" + auth);
			App.press(App.SOFT_LEFT);
			camera.waitFor("/axis-cgi/mjpg/video.cgi?resolution=176x120" + auth);
		} finally {
			camera.stop();
		}
	}
}
