/*
 * Opens the Demo camera against the IpCamera stub and checks that frames arrive in each case: an
 * MJPEG stream on 8080, the same stream on a free port, and polled stills for model 3. It also
 * checks that a second open goes through while the first request hangs, and that a port with
 * nothing behind it gives a connection error. select rewrites the Demo camera before each test, so
 * all tests share one app and the stub started in @BeforeClass.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import camera.system.MjpegStreamRequest;

public class ViewCameraTest {
	/**
	 * The Authorization value the stub prints for the user name and password that select stores.
	 */
	static final String AUTH = "Basic dU5hbWU6cGFzcw==";
	static Stub http;

	@BeforeClass
	public static void startCamera() throws Exception {
		App.start();
		http = new Stub("IpCamera.java", "8080");
	}

	@AfterClass
	public static void stopCamera() {
		http.stop();
	}

	/** Points the Demo camera at this machine and selects it in the camera list. */
	static void select(int brand, int port) {
		MainScreen screen = MainScreen.instance2;
		// Overwrites camera 0 in place with this machine's address and the given model and port;
		// SELECT on the list page then opens it.
		Cepvizyon.mainScreen.updateCamera(new MediaItem(0, "Demo", "127.0.0.1", "" + port, "uName", "pass", brand, "0"));
		screen.setPanel(screen.recordPage);
		App.press(App.SELECT);
	}

	/** Opens the Demo camera, pointed at this machine, from the camera list. */
	static void open(int brand, int port) {
		select(brand, port);
		assertSame(MainScreen.instance2.cameraPage, App.panel());
	}

	/** Waits for a full-size frame, then for the next one. */
	static void waitForFrames() throws Exception {
		final ImageWidget preview = MainScreen.instance2.cameraPage.preview;
		// 352 is the large frame width the stub draws, so this wait skips any small frame, and the
		// second wait shows that a new image replaced the first.
		App.waitFor(() -> preview.width == 352);
		final Image first = preview.image;
		App.waitFor(() -> preview.image != first);
	}

	@Test
	public void mjpegOverHttpUntilBack() throws Exception {
		open(0, 8080);
		waitForFrames();
		// The stub prints each request with its Authorization header, so this shows that the
		// large-size path was asked for with credentials.
		http.waitFor("/axis-cgi/mjpg/video.cgi?resolution=352x240 " + AUTH);
		App.press(App.SOFT_RIGHT);
		assertSame(MainScreen.instance2.homePage, App.panel());
		// After going home the stream must stop: 2.5 seconds is longer than the stub's one-second
		// frame interval, so a running stream would have replaced the image.
		Image last = MainScreen.instance2.cameraPage.preview.image;
		Thread.sleep(2500);
		assertSame(last, MainScreen.instance2.cameraPage.preview.image);
	}

	@Test
	public void mjpegOverSocket() throws Exception {
		// A separate stub on a free port; the expected line includes the GET method the stub
		// prints first.
		int port = Stub.freePort();
		Stub socket = new Stub("IpCamera.java", "" + port);
		try {
			open(0, port);
			waitForFrames();
			socket.waitFor("GET /axis-cgi/mjpg/video.cgi?resolution=352x240 " + AUTH);
		} finally {
			App.press(App.SOFT_RIGHT);
			socket.stop();
		}
	}

	@Test
	public void stillImagesArePolled() throws Exception {
		open(3, 8080);
		waitForFrames();
		// Three requests for the still path show that the app keeps polling rather than fetching
		// once.
		App.waitFor(() -> http.count("/cgi-bin/video.jpg?cam=&size=2&quality=2 " + AUTH) >= 3);
		App.press(App.SOFT_RIGHT);
	}

	@Test
	public void anotherCameraOpensWhileARequestHangs() throws Exception {
		// A socket that accepts but never answers makes the first still request hang.
		try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			silent.setSoTimeout(15000);
			open(3, silent.getLocalPort());
			try (Socket hanging = silent.accept()) {
				// The second open runs on its own thread, so an open that blocks fails the
				// 10-second join instead of hanging the test.
				Thread again = new Thread(() -> select(3, silent.getLocalPort()));
				again.start();
				again.join(10000);
				assertFalse("opening waits for the hanging request", again.isAlive());
				App.press(App.SOFT_RIGHT);
			}
			// Once the hanging connection is closed, the app's request thread must settle in
			// WAITING.
			Thread request = Thread.getAllStackTraces().keySet().stream()
					.filter(thread -> thread instanceof MjpegStreamRequest).findFirst().get();
			App.waitFor(() -> request.getState() == Thread.State.WAITING);
		}
	}

	@Test
	public void portWithoutCameraShowsConnectionError() throws Exception {
		// Nothing listens on this free port, so the open fails: the message page shows the error
		// with the camera page as its previous page, and the licence is unchanged.
		select(0, Stub.freePort());
		App.waitFor(() -> App.panel() == MainScreen.instance2.messagePage);
		assertSame(MainScreen.instance2.cameraPage, MainScreen.instance2.messagePage.previous);
		assertTrue(App.screen().contains("CONNECTION ERROR"));
		assertEquals("Demo", Cepvizyon.getLicenseName());
	}
}
