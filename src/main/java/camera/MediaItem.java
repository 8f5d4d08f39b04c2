/*
 * Holds one camera's connection details and its ServerEntry, which supplies the capability flags
 * and URLs. Requests go through one CameraHttpRequest and one MjpegStreamRequest thread shared by
 * all items. Each thread is created and started on first use, then told which item is the current
 * controller. Incoming streams come back to handleStream, which decodes a single JPEG or feeds an
 * MJPEG stream to the shared JpegExtractor, and each frame is passed to the camera page.
 */
package camera;

import camera.jpg.JpegExtractor;
import camera.jpg.JpegUtils;
import camera.system.CameraHttpRequest;
import camera.system.MjpegStreamRequest;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class MediaItem {
	private String name;
	private String ip;
	private String cameraNumber;
	private String userName;

	private String password;
	private String port;
	private ServerEntry server;
	private boolean large = true;

	private byte command;
	private int pointerX;
	private int pointerY;

	/**
	 * Static: one worker of each kind for the whole app, retargeted through setController.
	 */
	private static CameraHttpRequest httpRequest;
	private static MjpegStreamRequest mjpegRequest;
	private static JpegExtractor jpegExtractor;

	public int position;
	private int drawCounter = 0;
	private boolean panEnabled = true;
	private boolean zoomEnabled = true;
	private boolean resizeEnabled = true;
	private static JpegUtils jpegUtils;

	private void countDraw() {
		drawCounter++;

		// The counter runs 1 to 31, so a collection is requested on every 31st frame.
		if (drawCounter > 30) {
			drawCounter = 0;
			try {
				System.out.println("garbage");
				System.gc();
			} catch (Exception ex) {
			}
		}

	}

	public MediaItem(int pos, String name, String ip, String port, String userName,
			String password, int serverId, String cameraNumber) {

		if (jpegUtils == null) {
			jpegUtils = new JpegUtils();
		}

		this.position = pos;
		this.name = name;
		this.ip = ip;

		this.port = port;
		this.userName = userName;

		this.password = password;
		this.server = MainCanvas.getServer(serverId);

		this.cameraNumber = cameraNumber;
	}

	public final boolean isTiltEnabled() {
		return server.tiltSupported;
	}

	public final String getCameraNumber() {
		return cameraNumber;
	}

	/**
	 * Returns 0 when server is null.
	 */
	public final int getModelId() {
		if (server != null) {
			return server.getId();
		}
		return 0;
	}

	public final boolean isLarge() {
		return large;
	}

	public final String getName() {
		return name;
	}

	public final String buildUrl() {
		return server.buildUrl(command, cameraNumber, pointerX, pointerY);
	}

	public final boolean isPanEnabled() {
		// Each capability needs both the local flag, which starts true, and server support.
		return panEnabled && server.panSupported;
	}

	public final String getPassword() {
		return password;
	}

	public final String getPort() {
		return port;
	}

	public final String getResolvedUrl() {
		return server.resolveUrl(large, cameraNumber, getPort());
	}

	public final boolean isZoomEnabled() {
		return zoomEnabled && server.zoomSupported;
	}

	public final String getIp() {
		return ip;
	}

	public final String getUserName() {
		return userName;
	}

	public final boolean isResizeEnabled() {
		return resizeEnabled && server.resizeSupported;
	}

	public final void startMjpeg() {
		MainScreen.instance2.cameraPage.setController(this);

		if (mjpegRequest == null) {
			mjpegRequest = new MjpegStreamRequest();
			mjpegRequest.start();

			try {
				// The short sleep lets the new thread start before setController hands it this
				// item.
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
		}

		mjpegRequest.setController(this);
	}

	public final void sendCommand(byte command) {
		this.command = command;

		MainScreen.instance2.cameraPage.setController(this);

		if (httpRequest == null) {
			httpRequest = new CameraHttpRequest();

			httpRequest.start();
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
		}
		httpRequest.setController(this);
	}

	public static void stopAll() {

		if (jpegExtractor != null) {
			jpegExtractor.stop(true);
		}

		if (mjpegRequest != null) {
			mjpegRequest.disconnect();

		}

	}

	public final void setPointer(int x, int y) {
		this.pointerX = x;
		this.pointerY = y;
	}

	/**
	 * Changing size stops the running extractor and stream, so the next request uses the other URL
	 * from getResolvedUrl.
	 */
	public final void setLarge(boolean large) {
		this.large = large;
		stopAll();
	}

	public final boolean isPortAllowed() {
		return server.isAllowedPort(getPort());
	}

	public final boolean hasFallbackUrl() {
		// True when the server defines a non-empty fallback URL.
		return server.fallbackUrl.compareTo("") != 0;
	}

	public final void handleStream(InputStream inStream) {
		try {
			// Ports the server does not mark as MJPEG deliver one image per request. After
			// decoding it, the item calls startMjpeg again if it is still the camera page's
			// controller and the stream request is absent or not stopped.
			if (!server.isMjpeg(getPort())) {
				handleImageStream(inStream);

				inStream.close();

				if (mjpegRequest == null || !mjpegRequest.isStopped()) {
					if (MainScreen.instance2.cameraPage.getController()
							.equals(this)) {
						startMjpeg();
					}
				}
			} else {

				// The extractor is reused across items by pointing it at the new stream and owner.
				if (jpegExtractor == null) {
					jpegExtractor = new JpegExtractor(inStream, this);
				} else {
					jpegExtractor.setSource(inStream, this);
				}
				jpegExtractor.extract();
			}
		} catch (final Exception ex) {
		}
	}

	/**
	 * Decode failures drop the frame, though countDraw has already counted it.
	 */
	public final void handleImageBytes(final byte[] bytes) {
		try {
			countDraw();

			MainScreen.instance2.cameraPage.onFrame(Image.createImage(bytes,
					0, bytes.length));
		} catch (final Exception ex) {
		}
	}

	private void handleImageStream(InputStream inStream) {
		try {
			countDraw();

			Image img = Image.createImage(inStream);

			MainScreen.instance2.cameraPage.onFrame(img);
		} catch (final Exception ex) {
		}
	}
}
