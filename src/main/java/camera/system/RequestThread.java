package camera.system;

import camera.Cepvizyon;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public abstract class RequestThread extends Thread {

	protected static Base64Encoder encoder;
	protected HttpConnection connection;
	private boolean stopped;
	/**
	 * Set by resumeRequest and taken by run, which clears stopped only then: a resume that comes
	 * before wait() or during a request is kept, and that request's own disconnect does not stop it.
	 */
	private boolean pending;
	protected String url = "";
	protected String requestBody = "";

	public RequestThread() {
		encoder = new Base64Encoder();
	}

	public final boolean isStopped() {
		return stopped;
	}

	public abstract String getUrl();

	public final void disconnect() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (IOException ex) {
		}
		stopped = true;
		// A stop from another thread, e.g. Back, also drops a resume that has not started yet.
		if (Thread.currentThread() != this) {
			synchronized (this) {
				pending = false;
			}
		}
	}

	public void sendRequest() {
		OutputStream out = null;
		try {

			url = getUrl();
			requestBody = escapeUrl(requestBody);
			byte[] b = requestBody.getBytes("UTF-8");
			connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);

			connection.setRequestMethod(HttpConnection.GET);
			connection.setRequestProperty("Authorization", getAuthorization());

			out = connection.openDataOutputStream();

			for (int i = 0; i < b.length; i++)
				out.write(b[i]);
			if (!stopped)
				onResponse(connection.getResponseCode(),
						connection.openInputStream());
			out.close();

		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			try {
				connection.close();
				if (out != null)
					out.close();
				Thread.sleep(60);
			} catch (Exception e) {
			}
			onError(ex);
		}
	}

	protected static String escapeUrl(String s) {

		if (Cepvizyon.isRimPlatform) {
			s += ";deviceside=true;apn=internet";
		}

		String str = s.trim();
		str = Cepvizyon.replaceAll(str, " ", "%20");
		str = Cepvizyon.replaceAll(str, "\n", "%0A");
		str = Cepvizyon.replaceAll(str, "\r", "%0D");
		str = Cepvizyon.replaceAll(str, "amp;", "");
		return str;
	}

	public abstract String getAuthorization();

	public final synchronized void resumeRequest() {
		pending = true;
		this.notify();
	}

	protected abstract void onError(Exception ex);

	public void run() {
		while (true) {
			// The request is sent outside the lock, so resumeRequest does not wait for it.
			synchronized (this) {
				try {
					while (!pending)
						this.wait();
				} catch (InterruptedException ex) {
					return;
				}
				pending = false;
				stopped = false;
			}
			sendRequest();
		}
	}

	public abstract void onResponse(int code, InputStream in);
}
