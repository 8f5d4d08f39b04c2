/*
 * Opens the camera's MJPEG stream. It uses the inherited HTTP path when the port is allowed, and
 * otherwise a raw socket with a hand-written HTTP/1.0 request. Either way the stream goes to
 * controller.handleStream on a new thread, so this request thread can go back to waiting.
 */
package camera.system;

import camera.Cepvizyon;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.StreamConnection;

public final class MjpegStreamRequest extends CameraHttpRequest {

	InputStream responseStream;

	public final void sendRequest() {
		if (controller.isPortAllowed()) {
			System.out.println("http");
			super.sendRequest();
		} else {
			System.out.println("socket");
			connectSocket();
		}

	}

	private void connectSocket() {
		StreamConnection con;
		try {
			String url = "socket://" + controller.getIp() + ":" + controller.getPort();
			// RIM devices need this suffix to open a direct socket.
			if (Cepvizyon.isRimPlatform)
				url = url + ";deviceside=true;apn=internet";
			con = (StreamConnection) Connector.open(url, Connector.READ_WRITE);
		} catch (Exception e) {
			onError(e);
			return;
		}
		
		
		DataOutputStream out = null;
		try { 

			// The request carries the same Authorization header as the HTTP path, and the empty
			// line ends the headers.
			String request = "GET " + controller.getResolvedUrl() + " HTTP/1.0\r\n" + "Host: " + controller.getIp() + ":" + controller.getPort() + "\r\n" + "Authorization: " + getAuthorization() + "\r\n" + "Connection: Keep-Alive\r\n" + "\r\n";

			out = new DataOutputStream(con.openOutputStream());
			out.write(request.getBytes());
			out.flush();
			// The reading thread owns the connection now; JpegExtractor.stop(true) closes it.
			onResponse(HttpConnection.HTTP_OK, con.openInputStream());
		} catch (IOException e) {
			onError(e);
		}
	}

	public final String getUrl() {
		return escapeUrl("http://" + controller.getIp() + ":" + controller.getPort() + controller.getResolvedUrl());
	}

	public final void onResponse(int code, InputStream in) {
		System.out.println("mjpeg response code : " + code);
		responseStream = in;
		// Any code other than 200 goes to onError with the code as the message, and no reader
		// thread starts.
		if (code == HttpConnection.HTTP_OK) {
			Thread t = new Thread() {
				public final void run() {
					try {
						controller.handleStream(responseStream);
					} catch (Exception e) {
					}
				}
			};
			t.start();
		} else
			onError(new Exception("" + code));
	}
}
