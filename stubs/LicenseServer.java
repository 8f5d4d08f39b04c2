// Stand-in for the vendor's activation server (a server outside this program): it refuses every
// request with HTTP 403, so no code is ever activated through it.
// Start: java stubs/LicenseServer.java   -- listens on 127.0.0.1:80 (stubs/hosts points
// www.vendor.example there) and prints each request line.

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LicenseServer {
	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(80, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("licence server listening on 127.0.0.1:80");
			while (true) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					String requestLine = in.readLine();
					System.out.println(requestLine);
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					s.getOutputStream().write("HTTP/1.0 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				}
			}
		}
	}
}
