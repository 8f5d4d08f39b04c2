/*
 * Lets the user enter a key to change the license. A key that starts with "PR" (any case) and is
 * ten characters long is sent as an activation request while the loading page is shown. Any other
 * key is checked locally with Cepvizyon.cipher against the stored eight-character activation code.
 * The constructor makes sure such a code exists, and init shows it with the current license name.
 * A successful local check applies the rest of the encoded key and replaces the code with a
 * freshly derived one.
 */
package camera.pages;

import camera.Cepvizyon;
import camera.LocaleStrings;
import camera.MainScreen;
import camera.Panel;
import camera.TextField;
import camera.WrappedTextBox;

import javax.microedition.lcdui.Graphics;

public final class LicensePage extends Panel {

	private TextField keyField;
	private WrappedTextBox statusLabel;

	public LicensePage(int id, int x, int y, int width, int height) {
		super(id, x, y, width, height, 0xFFEEDE);
		statusLabel = new WrappedTextBox(1, this, 2, 2, (this.width - 4), (this.height - ((3 * (lineHeight + 4)))), 0x2A4E90, 0x2A4E90);
		statusLabel.setAlignment(Graphics.HCENTER, Graphics.VCENTER);
		keyField = new TextField(2, this, 2, this.height - ((3 * (lineHeight + 4))), (this.width - 4));
		keyField.setCaption(LocaleStrings.getString(LocaleStrings.labelPassword));
		addWidget(keyField);
		addWidget(statusLabel);
		setLabels(labelSave, labelCancel);
		keyField.setNavigation(-1, -1, 1, 1);
		statusLabel.setNavigation(-1, -1, 2, 2);
		setFocus(keyField);
		ensureSerial();
	}

	/**
	 * The first eight characters of the encoded result must equal actCode, ignoring case; only
	 * then is everything after those eight characters passed to applyCode, and every outcome is
	 * reported as a warning on the message page.
	 */
	private void checkKey(String hey, String actCode) {
		String key2 = Cepvizyon.cipher.encode(hey, actCode);
		if (actCode.toUpperCase().compareTo(key2.toUpperCase().substring(0, 8)) == 0) {
			boolean success = Cepvizyon.applyCode(key2.substring(8));
			if (!success) {
				MainScreen.instance2.messagePage.showWarning(LocaleStrings.getString(LocaleStrings.labelWrongPassword));
			} else {
				MainScreen.instance2.messagePage.showWarning(LocaleStrings.getString(LocaleStrings.labelPurchaseSuccess));
				// After a successful purchase the message page returns to the home page instead of
				// coming back here.
				MainScreen.instance2.messagePage.previous = MainScreen.instance2.homePage;
				// The used code is discarded so a new serial is derived and saved at once.
				resetKey();
			}
		} else {
			MainScreen.instance2.messagePage.showWarning(LocaleStrings.getString(LocaleStrings.labelWrongPassword));
		}
	}

	public final void submitKey(String key) {
		String hey;
		// Drops the first two characters of the typed text, so "PR12345678" gives "12345678" as
		// the code, while the key to encode comes from the caller.
		String actCode = keyField.text.substring(2);
		hey = key;
		checkKey(hey, actCode);
	}

	// Derives an 8-character serial from the clock when none is stored yet.
	private static void ensureSerial() {
		// A stored code of any length other than eight, including an empty one, is replaced.
		if (Cepvizyon.activationCode.compareTo("") == 0 || Cepvizyon.activationCode.length() != 8) {
			int size = 8;
			// Integer.toHexString gives at most eight hex digits, and fewer when the high bits of
			// this value are zero.
			int seed = Integer.MAX_VALUE - (int) Cepvizyon.now();
			String code = Integer.toHexString(seed);
			int length = code.length();
			// Short hex strings are padded with the loop indexes, e.g. a six-digit string gets "6"
			// then "7" appended, and the substring below keeps exactly eight characters.
			for (int i = length; i < size; i++) {
				code = code + "" + i;
			}
			Cepvizyon.activationCode = code.substring(0, size);
			Cepvizyon.saveState();
		}
	}

	protected final void init() {
		super.init();
		statusLabel.setText(LocaleStrings.getString(LocaleStrings.labelActivation) + Cepvizyon.activationCode + "\n\n" + 
		LocaleStrings.getString(LocaleStrings.labelCurrentVersion) + " : " + Cepvizyon.getLicenseName());
	}

	protected final void onSoftLeft() {
		onSelect();
	}
	
	protected final void onSoftRight() {
		MainScreen.instance2.setPanel(MainScreen.instance2.homePage);
	}
	
	protected final void onSelect() {
		String hey = null;
		hey = keyField.text;
		// The online route needs both the "PR" prefix and exactly ten characters; everything else
		// is checked against the local code.
		if (hey.toUpperCase().startsWith("PR") && hey.length() == 10) {
			MainScreen.instance2.setPanel(MainScreen.instance2.loadingPage);
			Cepvizyon.sendActivationRequest(hey);
		} else {
			String actCode = Cepvizyon.activationCode;
			checkKey(hey, actCode);
		}
	}

	public final void resetKey() {
		Cepvizyon.activationCode = "";
		ensureSerial();
	}

}
