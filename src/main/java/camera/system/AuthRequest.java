/*
 * Fetches a licence key over HTTP. setUrl stores the address and wakes the request thread. The
 * response's first bytes go to the license page as the key.
 */
package camera.system;

import camera.Cepvizyon;
import camera.MainScreen;

import java.io.IOException;
import java.io.InputStream;

public final class AuthRequest extends RequestThread {

	public final String getAuthorization() {
		return "Basic " + Base64Encoder.encode("a" + ":" + "b");
	}

	public final String getUrl() {
		return escapeUrl(url);
	}

	public final synchronized void setUrl(String u) {
		url = u;
		super.resumeRequest();
	}

	/**
	 * Errors are logged only while the request is not stopped, so a deliberate disconnect stays
	 * quiet.
	 */
	protected final void onError(Exception e) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException ex) {
		}

		if (!isStopped()) {
			Cepvizyon.logError(e);
		}
	}

	public final void onResponse(int code, InputStream in) {
		// Reads at most 10 bytes into a fresh buffer, then always disconnects.
		byte[] bytes = new byte[10];

		try {
			in.read(bytes);
			MainScreen.instance2.licensePage.submitKey(new String(bytes));
		} catch (Exception e) {
			onError(e);
		}
		disconnect();
	}

}
