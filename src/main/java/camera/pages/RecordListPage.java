/*
 * Lists the saved cameras and opens, adds, edits or deletes them. init rebuilds the soft-key menu
 * and reloads the list from the main screen. records holds the MediaItem for each row in list
 * order, so the focused row index picks the record to open. Adding is limited by
 * Cepvizyon.licenseType: types zero or below and type 3 allow one camera, type 1 allows three, and
 * other types have no limit in this code.
 */
package camera.pages;

import camera.Cepvizyon;
import camera.ImageWidget;
import camera.ListBox;
import camera.ListMenu;
import camera.LocaleStrings;
import camera.MainCanvas;
import camera.MainScreen;
import camera.MediaItem;
import camera.Panel;
import camera.ServerEntry;
import camera.WrappedTextBox;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RecordListPage extends Panel {

	private static String oneCameraLimitText;
	private static String threeCameraLimitText;
	private ImageWidget footerBar;
	private MediaItem[] records;
	private ListBox recordList;
	private WrappedTextBox titleLabel;
	private ImageWidget topBar;

	static {
		// The limit messages are read once, when the class is loaded.
		threeCameraLimitText = LocaleStrings.getString(LocaleStrings.labelThreeCameraLimit);
		oneCameraLimitText = LocaleStrings.getString(LocaleStrings.labelOneCameraLimit);
	}

	public RecordListPage(int id, int x, int y, int width, int height) {
		super(id, x, y, width, height, 0xFFEEDE);
		topBar = new ImageWidget(1, this, 0, 0, this.width, 0);
		topBar.setFrames("Ust_Sol.png", "Ust_Orta.png", "Ust_Sag.png");
		titleLabel = new WrappedTextBox(2, this, 0, 2, this.width, lineHeight, 0x2A4E90, 0x2A4E90);
        titleLabel.setAlignment(Graphics.HCENTER, Graphics.VCENTER);
        titleLabel.setText(LocaleStrings.getString(LocaleStrings.labelCameraList));
		footerBar = new ImageWidget(3, this, 0, 0, this.width, 0);
		footerBar.setFrames("Alt_Sol.png", "Alt_Orta.png", "Alt_Sag.png");
		footerBar.setPosition(0, this.height - footerBar.height);
		recordList = new ListBox(7, this, posX + 4, titleLabel.posY + titleLabel.height, this.width - 8, this.height - (titleLabel.posY + titleLabel.height + lineHeight + 4));
		setLabels(labelMenu, labelBack);
		addWidget(topBar);
		addWidget(titleLabel);
		addWidget(footerBar);
		addWidget(recordList);
		setFocus(recordList);
	}
	
	private void buildMenu() {
		menu = new ListMenu(101, this, true);
		menu.addItem(LocaleStrings.getString(LocaleStrings.labelOpenCamera));
		menu.addItem(LocaleStrings.getString(LocaleStrings.labelAddCamera));
		menu.addItem(LocaleStrings.getString(LocaleStrings.labelEditCamera));
		menu.addItem(LocaleStrings.getString(LocaleStrings.labelDeleteCamera));
	}

    protected final boolean handleAction(int action) {
		super.handleAction(action);
		// Marks the list for redraw after every key action, and always reports the action as
		// handled.
		recordList.modified = true;
		return true;
	}

	protected final void init() {
		super.init();
		buildMenu();
		setFocus(recordList);
		recordList.modified = true;
		setRecords(Cepvizyon.mainScreen.getCameras());
	}

	public final void onEnter() {
		// The indexes follow the order of items in buildMenu: 0 open, 1 add, 2 edit, 3 delete.
		switch (menu.getFocusIndex()) {
        case 0:
			handleOpen();
			break;
		case 2:
			// The focused camera is handed to the edit page, whose save then overwrites that
			// camera's position.
			MainScreen.instance2.editPage.setRecord(Cepvizyon.mainScreen.getCamera(recordList.getFocusIndex()));
			MainScreen.instance2.setPanel(MainScreen.instance2.editPage);
			break;
		case 3:
			Cepvizyon.mainScreen.removeCamera(recordList.getSelectedIndex(), true);
			break;
		case 1:
			// For example, with licenseType 0 and one camera saved, getCount is 1 and the
			// one-camera error is shown.
			if (Cepvizyon.licenseType <= 0 || Cepvizyon.licenseType == 3) {
				if (Cepvizyon.mainScreen.getCount() < 1) {
					MainScreen.instance2.editPage.setRecord(null);
					MainScreen.instance2.setPanel(MainScreen.instance2.editPage);
				} else {
					MainScreen.instance2.messagePage.showError(oneCameraLimitText);
				}
			} else if (Cepvizyon.licenseType == 1 && Cepvizyon.mainScreen.getCount() >= 3) {
				MainScreen.instance2.messagePage.showError(threeCameraLimitText);
			} else {
				MainScreen.instance2.editPage.setRecord(null);
				MainScreen.instance2.setPanel(MainScreen.instance2.editPage);
			}
			break;
		}
	}

	protected final void onSoftLeft() {
		openMenu();
	}

	protected final void onSoftRight() {
		MainScreen.instance2.setPanel(MainScreen.instance2.homePage);
	}

	protected final void onSelect() {
		handleOpen();
	}

	private void handleOpen() {
		// An empty list turns "open" into adding a new camera; if records is still null,
		// openSelected finds no record and does nothing.
		if (records != null && records.length == 0) {
			MainScreen.instance2.editPage.setRecord(null);
			MainScreen.instance2.setPanel(MainScreen.instance2.editPage);
		} else {
			openSelected();
		}
	}

	public final void setRecords(Vector ss) {
		String[] items = null;
		int[] ids = null;
		if (ss != null) {
			items = new String[ss.size()];
			ids = new int[ss.size()];
			records = new MediaItem[ss.size()];
			for (int i = 0; i < items.length; ++i) {
				MediaItem r = (MediaItem) ss.elementAt(i);
				// Each row id is the record's position; an unnamed camera is listed as its model
				// name, a colon and its IP.
				ids[i] = r.position;
				if (r.getName().compareTo("") == 0) {
					ServerEntry se = MainCanvas.getServer(r.getModelId());
					items[i] = se.getName() + ": " + r.getIp();
				} else {
					items[i] = r.getName();
				}
				records[i] = r;
			}
			recordList.setItems(ids, items);
		}
	}
	
	public final void openSelected() {
		// The focus index must point into records before it is used.
		if ((records != null) && (recordList.getFocusIndex() != -1) && (recordList.getFocusIndex() < records.length)) {
			// The page is shown before the stream starts, so a quick connection error is not hidden by it.
			MainScreen.instance2.cameraPage.setController(records[recordList.getFocusIndex()]);
			MainScreen.instance2.setPanel(MainScreen.instance2.cameraPage);
			records[recordList.getFocusIndex()].startMjpeg();
		}
	}
	
}
