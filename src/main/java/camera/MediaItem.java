package camera;

import camera.jpg.JpegExtractor;
import camera.jpg.JpegUtils;
import camera.system.CameraHttpRequest;
import camera.system.MjpegStreamRequest;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class MediaItem {
	private String name;
	private String title;
	private String url;
	private String path;

	private String user;
	private String port;
	private ServerEntry server;
	private boolean visible = true;

	private byte format;
	private int channel;
	private int streamIndex;

	private static CameraHttpRequest httpRequest;
	private static MjpegStreamRequest mjpegRequest;
	private static JpegExtractor jpegExtractor;

	public int position;
	private int drawCounter = 0;
	private boolean jpegEnabled = true;
	private boolean mjpegEnabled = true;
	private boolean ptzEnabled = true;
	private static JpegUtils jpegUtils;

	private void countDraw() {
		drawCounter++;

		if (drawCounter > 30) {
			drawCounter = 0;
			try {
				System.out.println("garbage");
				System.gc();
			} catch (Exception ex) {
			}
		}

	}

	public MediaItem(int pos, String name, String title, String p, String path,
			String user, int serverId, String webUrl) {

		if (jpegUtils == null) {
			jpegUtils = new JpegUtils();
		}

		this.position = pos;
		this.name = name;
		this.title = title;

		this.port = p;
		this.path = path;

		this.user = user;
		this.server = MainCanvas.getServer(serverId);

		this.url = webUrl;
	}

	public final boolean isEnabled() {
		return server.enabled;
	}

	public final String getUrl() {
		return url;
	}

	public final int getId() {
		if (server != null) {
			return server.getId();
		}
		return 0;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final String getName() {
		return name;
	}

	public final String buildUrl() {
		return server.buildUrl(format, url, channel, streamIndex);
	}

	public final boolean isJpegEnabled() {
		return jpegEnabled && server.visibleInList;
	}

	public final String getUser() {
		return user;
	}

	public final String getPort() {
		return port;
	}

	public final String getResolvedUrl() {
		return server.resolveUrl(visible, url, getPort());
	}

	public final boolean isMjpegEnabled() {
		return mjpegEnabled && server.reachable;
	}

	public final String getTitle() {
		return title;
	}

	public final String getPath() {
		return path;
	}

	public final boolean isPtzEnabled() {
		return ptzEnabled && server.secureAllowed;
	}

	public final void startMjpeg() {
		MainScreen.instance2.cameraPage.setController(this);

		if (mjpegRequest == null) {
			mjpegRequest = new MjpegStreamRequest();
			mjpegRequest.start();

			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
		}

		mjpegRequest.setController(this);
	}

	public final void setFormat(byte format) {
		this.format = format;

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

	public final void setChannel(int channel, int subStream) {
		this.channel = channel;
		this.streamIndex = subStream;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
		stopAll();
	}

	public final boolean isPortAllowed() {
		return server.isAllowedPort(getPort());
	}

	public final boolean hasFallbackUrl() {
		return server.fallbackUrl.compareTo("") != 0;
	}

	public final void handleStream(InputStream inStream) {
		try {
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
