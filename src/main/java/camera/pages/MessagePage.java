/*
 * One panel shows every help, about, error, success and warning message. Each show method sets the
 * header and body through showMessage, chooses the soft-key labels and switches to this panel. The
 * stored messageType decides where the right soft key and select lead: type 7 exits, type 6 opens
 * the selected camera, type 2 goes home, and any other type returns to the previous panel. The
 * left key opens the license page only while its label is the activate label.
 */
package camera.pages;

import camera.Cepvizyon;
import camera.ImageWidget;
import camera.LocaleStrings;
import camera.MainScreen;
import camera.Panel;
import camera.WrappedTextBox;

import javax.microedition.lcdui.Graphics;

public final class MessagePage extends Panel {

	private WrappedTextBox bodyLabel;
	
	private WrappedTextBox headerLabel;

	/**
	 * Shared by all instances and read by onSoftRight to pick where the right key leads.
	 */
	static byte messageType;

	private static String messageText;

	private static String helpText = LocaleStrings.getString(LocaleStrings.labelHelpText);

	private ImageWidget topBar;

	static {
		// Initial about text; showInfo rebuilds it before it is shown.
		messageText = LocaleStrings.getString(LocaleStrings.labelAboutText) + "lisans : " + Cepvizyon.lastCheckTime +
		" . " + Cepvizyon.licenseType;
	}
	
	public MessagePage(int id, int x, int y, int w, int h) {
		super(id, x, y, w, h, 0xFFEEDE);
		topBar = new ImageWidget(1, this, 0, 0, width, 0);
		topBar.setFrames("Ust_Sol.png", "Ust_Orta.png", "Ust_Sag.png");
		headerLabel = new WrappedTextBox(2, this, 0, 2, width, lineHeight, 0x2A4E90, 0x2A4E90);
        headerLabel.setAlignment(Graphics.HCENTER, Graphics.VCENTER);
		bodyLabel = new WrappedTextBox(2, this, posX + 4, headerLabel.posY + headerLabel.height, width - 8, height - (headerLabel.posY + headerLabel.height + lineHeight + 2), 0, 0);
        bodyLabel.setAlignment(Graphics.HCENTER, Graphics.VCENTER);
		// Starts out with the help text, with the help header and type 1.
		showMessage(helpText, (byte) 1);
		addWidget(topBar);
		addWidget(headerLabel);
		addWidget(bodyLabel);
		setFocus(bodyLabel);
	}
	
	protected final void init() {
		super.init();
		setFocus(bodyLabel);
	}
	
	protected final void onSoftLeft() {
		// Compares label references; only showInfo and showNotice set labelActivate as the left
		// label.
		if (leftLabel == labelActivate) {
			MainScreen.instance2.setPanel(MainScreen.instance2.licensePage);
			return;
		}
		onSelect();
	}

	protected final void onSoftRight() {
		if (messageType == 7) {
			Cepvizyon.exit();
			return;
		}
		if (messageType == 6) {
			MainScreen.instance2.recordPage.openSelected();
			return;
		}
		if (messageType == 2) {
			MainScreen.instance2.setPanel(MainScreen.instance2.homePage);
			return;
		}
		MainScreen.instance2.setPanel(previous);
	}

	protected final void onSelect() {
			onSoftRight();
	}

	public final void showInfo() {
		messageText = LocaleStrings.getString(LocaleStrings.labelAboutText) + "\n" + LocaleStrings.getString(LocaleStrings.labelCurrentVersion) + " : " +
		Cepvizyon.getLicenseName();
		showMessage(messageText, (byte) 3);
		setLabels(labelActivate, labelBack);
		MainScreen.instance2.setPanel(this);
	}

	public final void showError(String msg) {
		showMessage(msg, (byte) 4);
		setRightLabel(labelBack);
		MainScreen.instance2.setPanel(this);
		// If, after switching, previous is the loading page, it is redirected to home so Back does
		// not land on the loading screen.
		if (previous == MainScreen.instance2.loadingPage) {
			previous = MainScreen.instance2.homePage;
		}
	}

	public final void showSuccess(String msg) {
		showMessage(msg, (byte) 2);
		setRightLabel(labelBack);
		// The current panel is read before setPanel replaces it, so a success reached from the
		// loading page sends Back home.
		Panel prev = MainScreen.instance2.currentPanel;
		MainScreen.instance2.setPanel(this);
		if ((prev != null) && (prev.equals(MainScreen.instance2.loadingPage))) {
			previous = MainScreen.instance2.homePage;
		}
	}

	public final void showNotice() {
		showMessage(helpText, (byte) 1);
		setLabels(labelActivate, labelBack);
		MainScreen.instance2.setPanel(this);
	}

	public final void showWarning(String msg) {
		showMessage(msg, (byte) 4);
		setRightLabel(labelOk);
		MainScreen.instance2.setPanel(this);
	}

	private void setHeader(String name) {
		headerLabel.setText(name);
	}

	private void showMessage(String msg, byte type) {
        // Types 4, 6 and 7 share the info header; any other type keeps whatever header was shown
        // before.
        switch (type) {
		case 1:
			setHeader(LocaleStrings.getString(LocaleStrings.labelHelp));
			break;
		case 2:
			setHeader(LocaleStrings.getString(LocaleStrings.labelError));
			break;
		case 3:
			setHeader(LocaleStrings.getString(LocaleStrings.labelAbout));
			break;
		case 4:
			setHeader(LocaleStrings.getString(LocaleStrings.labelInfo));
			break;
		case 6:
			setHeader(LocaleStrings.getString(LocaleStrings.labelInfo));
			break;
		case 7:
			setHeader(LocaleStrings.getString(LocaleStrings.labelInfo));
			break;
		default:
			break;
		}
		// Recorded after the header so onSoftRight acts on the message now shown.
		messageType = type;
		bodyLabel.setText(msg);
		requestRepaint();
	}
	
	private void setRightLabel(String label) {
		setLabels("", label);
	}

}
