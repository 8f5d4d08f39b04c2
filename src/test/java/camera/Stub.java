package camera;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs a stand-in from stubs/ as a child process and keeps the lines it prints. */
final class Stub {
	/**
	 * The reader thread appends while test threads poll, hence a copy-on-write list.
	 */
	final List<String> lines = new CopyOnWriteArrayList<String>();
	private final Process process;

	Stub(String source, String... args) throws Exception {
		String[] command = new String[args.length + 2];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "stubs/" + source;
		System.arraycopy(args, 0, command, 2, args.length);
		// Because stderr is merged into stdout, a startup error becomes the first line and fails
		// the listening check, with the output in the message.
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		new Thread(() -> {
			try {
				for (String line = out.readLine(); line != null; line = out.readLine()) lines.add(line);
			} catch (Exception e) {
				// the stand-in ended
			}
		}).start();
		App.waitFor(() -> lines.size() > 0);
		if (!lines.get(0).contains("listening")) throw new IllegalStateException(source + ": " + lines);
	}

	/**
	 * Binding port 0 lets the system pick a free port, which is returned after the socket is
	 * closed.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	long count(String text) {
		return lines.stream().filter(line -> line.contains(text)).count();
	}

	void waitFor(String text) throws Exception {
		App.waitFor(() -> count(text) > 0);
	}

	/**
	 * Ends the child; the reader thread then stops when its stream closes.
	 */
	void stop() {
		process.destroy();
	}
}
