/*
 * Checks rules that the UI tests depend on, run against the started app so the pages and
 * MainCanvas's server list exist. They cover server URL templates and port rules, splitting a
 * multipart stream into JPEG frames, and record storage that spreads one entry over several
 * records. They also cover finding free slots in CameraList, string and Base64 helpers, truncating
 * and wrapping text, combo box scrolling and tapping a menu row.
 */
package camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import camera.jpg.JpegExtractor;
import camera.system.Base64Encoder;

public class RulesTest {

	/**
	 * Starts the app once, so that MainScreen.instance2 and the server list are set before any
	 * test here uses them.
	 */
	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	@Test
	public void serverEntryFillsTemplates() {
		ServerEntry axis = MainCanvas.getServer(0);
		// The camera number is trimmed, so " 2 " becomes camera=2, and true picks the 352x240
		// size; with camera "0" and false the camera parameter is dropped and 176x120 is used.
		assertEquals("/axis-cgi/mjpg/video.cgi?camera=2&resolution=352x240", axis.resolveUrl(true, " 2 ", "80"));
		assertEquals("/axis-cgi/mjpg/video.cgi?resolution=176x120", axis.resolveUrl(false, "0", "80"));
		// Command byte 6 gives the negative zoom path for server 0, while 8 has no template there
		// and yields null.
		assertEquals("/axis-cgi/com/ptz.cgi?rzoom=-1000", axis.buildUrl((byte) 6, "", 0, 0));
		assertNull(axis.buildUrl((byte) 8, "", 0, 0));
		// Command 7 fills the tapped point, 100 and 50, into server 8's template.
		assertEquals("/nphControlCamera?Direction=Direct&Width=320&Height=240&NewPosition.x=100&NewPosition.y=50",
				MainCanvas.getServer(8).buildUrl((byte) 7, "0", 100, 50));
		String toshiba = MainCanvas.getServer(6).buildUrl((byte) 1, "0", 0, 0);
		// This path carries numbers that vary from call to call, so only its shape is matched.
		assertTrue(toshiba, toshiba.matches("/control\\.cgi\\?cont_2=1&ok=\\d+\\.htm&\\d+=1114710978125"));
	}

	@Test
	public void portRulesChooseStreamAndTransport() {
		ServerEntry axis = MainCanvas.getServer(0);
		// Server 0 streams MJPEG on 80 and accepts 80 and 8080 but not 8554; server 3 accepts 8554
		// yet serves stills there, with its snapshot path even when the large size is asked for.
		assertTrue(axis.isMjpeg("80"));
		assertTrue(axis.isAllowedPort("80") && axis.isAllowedPort("8080"));
		assertFalse(axis.isAllowedPort("8554"));
		ServerEntry stillOnly = MainCanvas.getServer(3);
		assertFalse(stillOnly.isMjpeg("8554"));
		assertTrue(stillOnly.isAllowedPort("8554"));
		assertEquals("/cgi-bin/video.jpg?cam=&size=2&quality=2", stillOnly.resolveUrl(true, "0", "8554"));
	}

	/**
	 * Encodes an all-black square with the given side as a JPEG, so frames of different sizes can
	 * be told apart after decoding.
	 */
	static byte[] jpeg(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	@Test
	public void jpegExtractorPassesEachFrameBetweenHeaders() throws Exception {
		// Builds two parts, 8 and 16 pixels wide, each with a boundary and a Content-Type header
		// but, unlike the stub camera's parts, no Content-Length.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		for (int size : new int[] { 8, 16 }) {
			stream.write("--frame\r\nContent-Type: image/jpeg\r\n\r\n".getBytes());
			stream.write(jpeg(size));
			stream.write("\r\n".getBytes());
		}
		MainScreen screen = MainScreen.instance2;
		// Each frame toggles the camera page's pointer, so after two frames its visibility must
		// equal the value saved here.
		boolean pointer = screen.cameraPage.pointer.isVisible();
		MediaItem camera = new MediaItem(0, "", "127.0.0.1", "80", "", "", 0, "0");
		new JpegExtractor(new ByteArrayInputStream(stream.toByteArray()), camera).extract();
		// A width of 16 shows that the second, last frame reached the preview.
		assertEquals(16, screen.cameraPage.preview.width);
		assertEquals("two frames toggle the pointer twice", pointer, screen.cameraPage.pointer.isVisible());
	}

	static byte[] read(String name) throws Exception {
		// Reads exactly the 7000 bytes the test below writes; readFully throws if the stream ends
		// sooner.
		byte[] data = new byte[7000];
		Cepvizyon.storage.openStream(name).readFully(data);
		return data;
	}

	@Test
	public void recordStorageSpansRecordsAndFreesOldOnes() throws Exception {
		// Writes a 7000-byte entry with a filled middle span, then rewrites it with a changed last
		// byte; the number of record stores must not grow, so the old records are not left behind.
		byte[] data = new byte[7000];
		Arrays.fill(data, 3000, 6000, (byte) 7);
		Cepvizyon.storage.writeData("big", data);
		int stores = RecordStore.listRecordStores().length;
		data[6999] = 9;
		Cepvizyon.storage.writeData("big", data);
		assertEquals(stores, RecordStore.listRecordStores().length);
		assertArrayEquals(data, read("big"));
		// After the in-memory index is dropped, the entry must be found again from storage and
		// read back unchanged.
		App.reloadStorage();
		assertTrue(RecordStorage.hasEntry("big"));
		assertArrayEquals(data, read("big"));
		// A name never written gives null rather than an exception.
		assertNull(Cepvizyon.storage.openStream("not stored"));
	}

	@Test
	public void cameraListFindsGapsAndIgnoresUnknownIds() {
		CameraList list = new CameraList();
		// With slot 0 already taken and id 2 added, 1 is the first gap; removing the unknown id 5
		// changes nothing, so the count stays at 2.
		list.addCamera(new MediaItem(2, "", "127.0.0.1", "80", "", "", 0, "0"), false);
		assertEquals(1, list.findFreeIndex());
		list.removeCamera(5, false);
		assertEquals(2, list.getCount());
	}

	@Test
	public void replaceAllReplacesEveryOccurrenceOnce() {
		// Each # is replaced once and the inserted ## is not scanned again, so a#b# becomes
		// a##b##; with no match the input is returned as it is.
		assertEquals("a##b##", Cepvizyon.replaceAll("a#b#", "#", "##"));
		assertEquals("x", Cepvizyon.replaceAll("x", "y", "z"));
	}

	@Test
	public void base64PadsToFourCharacters() {
		// Three input bytes give four characters with no padding, two give one =, and one gives
		// ==.
		assertEquals("YTpi", Base64Encoder.encode("a:b"));
		assertEquals("YWI=", Base64Encoder.encode("ab"));
		assertEquals("YQ==", Base64Encoder.encode("a"));
	}

	@Test
	public void truncateTextEndsCutTextWithDots() {
		// Text that fits comes back unchanged, too-wide text is cut to end in dots within the
		// width, and at width 0 only the dots remain.
		assertEquals("Camera", ScrollableList.truncateText("Camera", 1000));
		String cut = ScrollableList.truncateText("Pro (unlimited cameras)", 60);
		assertTrue(cut, cut.endsWith("...") && Widget.font.stringWidth(cut) <= 60);
		assertEquals("...", ScrollableList.truncateText("Camera", 0));
	}

	@Test
	public void wrappedTextBreaksAtSpacesAndNewlines() {
		// The width fits "alpha beta g" plus one w beside the scroll arrow, but not all of gamma,
		// so the first text breaks at the space before gamma and again at the newline.
		int width = Widget.font.stringWidth("alpha beta g") + ScrollableList.upArrow.getWidth() + Widget.font.charWidth('w');
		WrappedTextBox box = new WrappedTextBox(9, MainScreen.instance2.messagePage, 0, 0, width, 100, 0, 0);
		box.setText("alpha beta gamma\ndelta");
		assertEquals(Arrays.asList("alpha beta", "gamma", "delta"), box.items);
		// A word too wide for one line after a newline is split over several rows; joining every
		// row after the first must rebuild it exactly.
		box.setText("alpha\ngammadeltaepsilonzetaeta");
		StringBuffer cut = new StringBuffer();
		for (int i = 1; i < box.items.size(); i++) cut.append(box.items.elementAt(i));
		assertTrue(box.items.toString(), box.items.size() > 2);
		assertEquals("a word cut after a newline keeps every character", "gammadeltaepsilonzetaeta", cut.toString());
	}

	@Test
	public void comboBoxSelectionPastVisibleRowsScrolls() {
		// With 19 items and fewer than 18 visible rows, selecting index 18 focuses it and scrolls
		// so that it sits on the last visible row.
		ComboBox combo = new ComboBox(9, MainScreen.instance2.editPage, 0, 0, 100, 4, "");
		for (int i = 0; i < 19; i++) combo.addItem("" + i);
		assertTrue(combo.visibleRows < 18);
		combo.setSelectedIndex(18);
		assertEquals(18, combo.getFocusIndex());
		assertEquals(combo.visibleRows - 1, combo.focusOffset);
	}

	@Test
	public void listMenuRowPressRunsThePagesOnEnter() {
		MainScreen screen = MainScreen.instance2;
		screen.setPanel(screen.recordPage);
		App.press(App.SOFT_LEFT);
		ListMenu menu = screen.recordPage.menu;
		// Finds the menu's top row, visibleRows + 1 rows plus 4 pixels above the box's bottom
		// edge; a tap 1.5 rows below that lands on the second row, Add, which the demo licence
		// refuses.
		int top = menu.height + menu.posY - menu.lineHeight * (menu.visibleRows + 1) - 4;
		screen.pointerPressed(10, top + menu.lineHeight * 3 / 2);
		assertSame(screen.messagePage, App.panel());
		assertTrue(App.screen().contains("only one camera"));
	}
}
