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
		str = Cepvizyon.replaceAll(str, "\n", "%0D");
		str = Cepvizyon.replaceAll(str, "\r", "%0A");
		str = Cepvizyon.replaceAll(str, "amp;", "");
		return str;
	}

	public abstract String getAuthorization();

	public final synchronized void resumeRequest() {
		stopped = false;
		this.notify();
	}

	protected abstract void onError(Exception ex);

	public synchronized void run() {
		while (true) {
			try {
				this.wait();
			} catch (InterruptedException ex) {
			}
			sendRequest();
		}
	}

	public abstract void onResponse(int code, InputStream in);
}
