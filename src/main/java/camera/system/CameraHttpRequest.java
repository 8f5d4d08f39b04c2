/*
 * Sends one GET to the controller's command URL, with basic authentication built from the
 * controller's user name and password; setController picks the camera and wakes the request
 * thread.
 */
package camera.system;

import camera.Cepvizyon;
import camera.MediaItem;

import java.io.IOException;
import java.io.InputStream;

public class CameraHttpRequest extends RequestThread {

	protected MediaItem controller;
	
	public CameraHttpRequest() {
	}

	public final String getAuthorization() {
		return "Basic " + Base64Encoder.encode(controller.getUserName() + ":" + controller.getPassword());
	}

	public String getUrl() {
		// The URL is the controller's ip, port and buildUrl path, passed through escapeUrl.
		return escapeUrl("http://" + controller.getIp() + ":" + controller.getPort() + controller.buildUrl());
	}

	public final synchronized void setController(MediaItem camera) {
		controller = camera;
		super.resumeRequest();
	}

	protected final void onError(Exception e) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException ex) {
		}
		if (!isStopped())
			Cepvizyon.logError(e);

	}

	public void onResponse(int code, InputStream in) {
		// The body is never read; the response only hides the command pointer and closes.
		Cepvizyon.hideCommandPointer();
		disconnect();
	}
}
