// Stand-in for an IP camera (a device outside this program), written from what the app sends.
// Start: java stubs/IpCamera.java PORT   -- serves HTTP on 127.0.0.1:PORT.
// Prints one line per request: method, path with query, Authorization header.
// A path containing "mjp" (any case) gets an endless multipart/x-mixed-replace MJPEG stream, about
// one frame a second; every other path (snapshots, pan/tilt/zoom commands) gets one JPEG.
// Each frame is drawn when sent: a counter, the time, and the last command path received.

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import javax.imageio.ImageIO;

public class IpCamera {
	static int frames;
	static volatile String lastPath = "-";

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int port = Integer.parseInt(args[0]);
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("camera listening on 127.0.0.1:" + port);
			while (true) {
				Socket client = server.accept();
				new Thread(() -> serve(client)).start();
			}
		}
	}

	static void serve(Socket client) {
		try (Socket s = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = in.readLine();
			if (requestLine == null) return;
			String auth = "";
			int length = 0;
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				int colon = line.indexOf(':');
				if (colon < 0) continue;
				String name = line.substring(0, colon).trim();
				if (name.equalsIgnoreCase("Authorization")) auth = line.substring(colon + 1).trim();
				if (name.equalsIgnoreCase("Content-Length")) length = Integer.parseInt(line.substring(colon + 1).trim());
			}
			in.skip(length);
			String[] parts = requestLine.split(" ");
			String path = parts.length > 1 ? parts[1] : "/";
			System.out.println(parts[0] + " " + path + " " + auth);
			boolean large = !path.matches(".*(176x120|160x120|size=1).*");
			OutputStream out = s.getOutputStream();
			if (path.toLowerCase().contains("mjp")) {
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=frame\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				while (true) {
					byte[] jpeg = frame(large);
					out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					out.write(jpeg);
					out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					Thread.sleep(1000);
				}
			}
			lastPath = path;
			byte[] jpeg = frame(large);
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(jpeg);
			out.flush();
		} catch (IOException | InterruptedException e) {
			// the viewer closed the connection
		}
	}

	static synchronized byte[] frame(boolean large) throws IOException {
		int w = large ? 352 : 176, h = large ? 240 : 120;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(40, 70, 110));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.drawString("frame " + (++frames), 8, 20);
		g.drawString(LocalTime.now().truncatedTo(ChronoUnit.SECONDS).toString(), 8, 40);
		g.drawString(lastPath, 8, 60);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", bytes);
		return bytes.toByteArray();
	}
}
