/*
 * Runs the MIDlet and keeps app-wide state in static fields: license type and flags, promotion
 * timing, activation code and shared singletons. init builds the record storage, starts the
 * AuthRequest thread, creates the screens, and loads the saved state or writes a fresh one. It
 * then shows the main screen and builds its pages on a separate thread. saveState and loadState
 * serialize the license fields to one storage entry in a fixed field order, and applyCode and
 * isPromoValid change the license and persist it.
 */
package camera;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import camera.system.AuthRequest;

public class Cepvizyon extends MIDlet {
	static String saveFileName = "system.dat";
	public static Cepvizyon midlet;
	public static CameraList mainScreen;
	public static RecordStorage storage;
	public static AuthRequest networkThread;
	static MainScreen screen;
	public static PlayfairCipher cipher = new PlayfairCipher();
	public static String lastCheckTime = "";
	public static String platform;

	public static String activationCode = "";

	public static int licenseType = 0; // 0=basic 1=home 2=pro 3=promotion
	public static boolean activated = true;
	public static boolean showHints = true;

	public static boolean licensed = false;
	public static long startTime = 0;
	public static long promoStartTime = 0;
	public static long promoDuration = 0;

	public static boolean isRimPlatform = false;

	static {
		platform = System.getProperty("microedition.platform");

	}

	public Cepvizyon() {
	}

	/**
	 * Unlicensed always reads as Demo whatever licenseType holds; a licensed type outside 0 to 3
	 * falls through the switch and yields an empty string.
	 */
	public static String getLicenseName() {
		if (licensed == false) {
			return "Demo";
		} else {
			switch (licenseType) {
			case 0:
				return "Basic (1 camera)";

			case 1:
				return "Home (3 cameras)";

			case 2:
				return "Pro (unlimited cameras)";

			case 3:
				return "Promotion";

			}
		}

		return "";

	}

	/**
	 * destroyApp is empty here, so the work is done by notifyDestroyed; clearing midlet makes a
	 * later startApp run init again.
	 */
	public static void exit() {

		midlet.destroyApp(true);
		midlet.notifyDestroyed();

		midlet = null;
	}

	// if it is not promoversion return true
	public static boolean isPromoValid() {
		boolean result = false;

		long ckTime = now();

		if (licenseType == 3) {

			System.out.println(ckTime + " : " + startTime + " : "
					+ (ckTime - promoStartTime) + " : " + promoDuration);
			// Valid only while the clock is not behind startTime and less than promoDuration ms
			// have passed since promoStartTime; e.g. a 2-week promotion lasts 1209600000 ms.
			if (ckTime >= startTime && (ckTime - promoStartTime < promoDuration)) {
				result = true;
			} else {
				System.out.println("finish");
				// back to 0 type if expired
				licenseType = 0;

				licensed = false;
				// The downgrade is persisted at once, so an expired promotion stays basic after a
				// restart.
				saveState();

				MainScreen.instance2.licensePage.resetKey();

				return false;

			}

		} else {
			// it is not promotion return always true
			result = true;

		}

		return result;

	}

	public final void init() {
		midlet = this;
		// storage must exist before loadState and saveState below, which both use it.
		storage = new RecordStorage();

		networkThread = new AuthRequest();

		networkThread.start();

		new LocaleStrings();

		screen = new MainScreen();


		mainScreen = new CameraList();
		// A missing entry, or one that failed to read, is replaced by a fresh state stamped with
		// the current time.
		if (!loadState()) {
			lastCheckTime = "" + now();
			saveState();

		}

		if (platform.toUpperCase().startsWith("RIM")) {
			isRimPlatform = true;
		}

		showScreen(screen);
		Cepvizyon.sleep(100);

		// Pages are built on their own thread after the short sleep, so the main screen is shown
		// before initPages runs.
		new Thread() {
			public void run() {

				screen.initPages();
			}
		}.start();

	}

	public static void logError(Exception ex) {

		MainScreen.instance2.messagePage.showError(LocaleStrings
				.getString(LocaleStrings.labelConnectionError)
				+ " :\r\n" + ex.getMessage());
	}

	/**
	 * Rebuilds the whole string after each match and resumes the search just past the inserted
	 * replacement, so text inside a replacement is not matched again. Example: replaceAll("a-b-c",
	 * "-", "+") finds index 1, gives "a+b-c" and resumes at 2, finds index 3, gives "a+b+c", then
	 * stops.
	 */
	public static String replaceAll(String source, String pattern,
			String replacement) {
		StringBuffer sb = new StringBuffer();
		int idx = -1;
		int patIdx = 0;
		while ((idx = source.indexOf(pattern, patIdx)) != -1) {
			sb.append(source.substring(0, idx));
			sb.append(replacement);
			sb.append(source.substring(idx + pattern.length()));

			patIdx = idx + replacement.length();
			source = sb.toString();
			sb.setLength(0);
		}

		return source;
	}

	public static void hideCommandPointer() {
		MainScreen.instance2.cameraPage.setCenterPointerVisible(false);
	}

	public static void sendActivationRequest(String code) {
		// The code is appended as is to the request query and handed to the AuthRequest thread
		// through setUrl.
		networkThread
				.setUrl("http://www.vendor.example/mobil/getService.aspx?q=PR&code="
						+ code);
	}

	/**
	 * Reads fields in exactly the order saveState writes them; any exception, including an entry
	 * shorter than expected, returns false.
	 */
	public static boolean loadState() {
		try {
			if (RecordStorage.hasEntry(saveFileName) == false)
				return false;

			DataInputStream reader = storage.openStream(saveFileName);

			activationCode = reader.readUTF();
			showHints = reader.readBoolean();
			licensed = reader.readBoolean();

			startTime = reader.readLong();
			promoStartTime = reader.readLong();
			promoDuration = reader.readLong();

			lastCheckTime = reader.readUTF();

			licenseType = reader.readInt();
			activated = reader.readBoolean();
			reader.close();

			return true;
		} catch (Exception e) {

		}

		return false;
	}

	public static long now() {

		Date date = new Date();
		long ckTime = date.getTime();

		return ckTime;
	}
	
	/**
	 * The first character picks the license: '9' is rejected and changes nothing, '0' to '2' set
	 * the type, and '3' starts a promotion whose length in weeks is the second digit. The
	 * parameter shadows the static activationCode, so the stored code is left as it was.
	 */
	public static boolean applyCode(String activationCode){
		boolean valid = true;
		 
		if (activationCode.charAt(0) == '9') {
			valid = false;
			 
		}else {
			
			if (activationCode.charAt(0) == '0') {
				licenseType = 0;
			} else if (activationCode.charAt(0) == '1') {
				licenseType = 1;
			} else if (activationCode.charAt(0) == '2') {
				licenseType = 2;
			} else if (activationCode.charAt(0) == '3') {
				promoStartTime = now();
				// Weeks to ms: e.g. code "32" gives 2 * 604800000 = 1209600000.
				promoDuration = Integer.parseInt(activationCode.charAt(1)+"") * 7 * 24 * 60 * 60 * 1000l;
				licenseType = 3;
			}

			// Any other first character also reaches here, marking the app licensed and activated
			// with licenseType unchanged.
			activated = true;
			licensed = true;

			saveState();
		}
		
		 
		
		return valid;
		
	}

	/**
	 * Field order must match loadState; write failures are ignored.
	 */
	public static void saveState() {

		ByteArrayOutputStream w = new ByteArrayOutputStream();

		DataOutputStream writer = new DataOutputStream(w);

		try {
			writer.writeUTF(activationCode);

			writer.writeBoolean(showHints);
			writer.writeBoolean(licensed);
			writer.writeLong(startTime);

			writer.writeLong(promoStartTime);
			writer.writeLong(promoDuration);

			writer.writeUTF(lastCheckTime);

			writer.writeInt(licenseType);

			writer.writeBoolean(activated);

			storage.writeData(saveFileName, w.toByteArray());

			writer.close();

		} catch (Exception ex) {
		}
	}

	/**
	 * isPromoValid treats any time before startTime as invalid, so this sets that lower bound and
	 * persists it.
	 */
	public final void resetStartTime() {
		startTime = now();

		saveState();

	}

	public void startApp() {
		// Called again when the phone resumes the paused MIDlet, which keeps what init built.
		if (midlet != this)
			init();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void sleep(int interval) {
		try {
			Thread.sleep(interval);
		} catch (InterruptedException ex) {
		}
	}

	public static void showScreen(Displayable screen) {
		Display.getDisplay(midlet).setCurrent(screen);
	}
}
