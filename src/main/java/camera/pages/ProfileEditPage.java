/*
 * Form for creating or editing a camera entry: a model combo box filled from MainCanvas.servers,
 * plus name, server number, IP, port, user name and password fields laid out on a grid of thirds.
 * setRecord is called before the page is shown. It fills the fields from an existing MediaItem, or
 * with defaults when given null, and the record it stores decides whether saving adds or updates.
 * Saving builds a new MediaItem from the field texts and returns to the record list.
 */
package camera.pages;

import camera.Cepvizyon;
import camera.ComboBox;
import camera.LocaleStrings;
import camera.MainCanvas;
import camera.MainScreen;
import camera.Panel;
import camera.ServerEntry;
import camera.TextField;
import camera.MediaItem;

import java.util.Vector;

public final class ProfileEditPage extends Panel {

	private TextField portField;

	private TextField ipField;

	private TextField userNameField;

	private TextField nameField;

	private TextField serverField;

	private ComboBox modelBox;

	public MediaItem record;

	private TextField passwordField;

	public ProfileEditPage(int id, int x, int y, int width, int height) {
		super(id, x, y, width, height, 0xFFEEDE);
		// Centres seven rows, each lineHeight + 4 tall, vertically in the page.
		int top = (this.height - (7 * (lineHeight + 4)) + 4) / 2;
		modelBox = new ComboBox(1, this, 0, top, this.width * 2 / 3, 4, LocaleStrings.getString(LocaleStrings.labelCameraModel));
		addItems(MainCanvas.servers);
		nameField = new TextField(2, this, this.width * 2 / 3, top, this.width / 3);
		serverField = new TextField(3, this, 0, modelBox.posY + modelBox.height, this.width / 3);
		ipField = new TextField(4, this, this.width / 3, modelBox.posY + modelBox.height, this.width / 3);
		portField = new TextField(5, this, this.width * 2 / 3, modelBox.posY + modelBox.height, this.width / 3);
		userNameField = new TextField(6, this, 0, portField.posY + portField.height, this.width * 2 / 3);
		passwordField = new TextField(7, this, this.width * 2 / 3, portField.posY + portField.height, this.width / 3);
		addWidget(modelBox);
		addWidget(nameField);
		addWidget(serverField);
		addWidget(ipField);
		addWidget(portField);
		addWidget(userNameField);
		addWidget(passwordField);
		setLabels(labelSave, labelBack);
		// The numbers refer to the ids given in the constructors above, from 1 for the model box
		// to 7 for the password field.
		modelBox.setNavigation(2, 2, 6, 3);
		nameField.setNavigation(1, 1, 7, 5);
		serverField.setNavigation(5, 4, 1, 6);
		ipField.setNavigation(3, 5, 1, 6);
		portField.setNavigation(4, 3, 2, 7);
		userNameField.setNavigation(7, 7, 3, 1);
		passwordField.setNavigation(6, 6, 5, 2);
		setFocus(modelBox);
	}

	public final void init() {
		super.init();
		// Captions are reapplied from LocaleStrings each time the page is initialised.
		loadLabels();
	}

	private void addItems(Vector servers) {
		for (int i = 0; i < servers.size(); ++i) {
			ServerEntry se = (ServerEntry) servers.elementAt(i);
			modelBox.addItem(se.getName());
		}
	}
	
	protected final void onSoftLeft() {
		onSelect();
	}

	protected final void onSoftRight() {
		MainScreen.instance2.setPanel(MainScreen.instance2.recordPage);
	}

	protected final void onSelect() {
		// A new entry takes a free index from the main screen; an existing record keeps its
		// position so updateCamera replaces it.
		int id = Cepvizyon.mainScreen.findFreeIndex();
		boolean add = true;
		if (record != null) {
			id = record.position;
			add = false;
		}
		
		System.out.println(id);
		// A fresh object is built even when editing; record then points to it, so saving again
		// without setRecord updates the same position.
		record = new MediaItem(id, nameField.text, ipField.text,
				portField.text, userNameField.text, passwordField.text, modelBox
						.getFocusIndex(), serverField.text);

		if (add) {
			Cepvizyon.mainScreen.addCamera(record, true);
		} else {
			Cepvizyon.mainScreen.updateCamera(record);
		}
		MainScreen.instance2.setPanel(MainScreen.instance2.recordPage);
	}

	public final void setRecord(MediaItem r) {
		record = r;
		if (record != null) {
			modelBox.setSelectedIndex(r.getModelId());
			nameField.setText(r.getName());
			serverField.setText(r.getCameraNumber());
			ipField.setText(r.getIp());
			portField.setText(r.getPort());
			userNameField.setText(r.getUserName());
			passwordField.setText(r.getPassword());
		} else {
			// Defaults for a new camera: first model, name "isim", server "0", port "80", and
			// empty address and credentials.
			modelBox.setSelectedIndex(0);
			nameField.setText("isim");
			serverField.setText("0");
			ipField.setText("");
			portField.setText("80");
			userNameField.setText("");
			passwordField.setText("");
		}
		setFocus(modelBox);
	}
	
	private void loadLabels() {
		modelBox.setLabel(LocaleStrings.getString(LocaleStrings.labelCameraModel));
		nameField.setCaption(LocaleStrings.getString(LocaleStrings.labelName));
		serverField.setCaption(LocaleStrings.getString(LocaleStrings.labelServer));
		ipField.setCaption(LocaleStrings.getString(LocaleStrings.labelIp));
		portField.setCaption(LocaleStrings.getString(LocaleStrings.labelPort));
		userNameField.setCaption(LocaleStrings.getString(LocaleStrings.labelUserName));
		passwordField.setCaption(LocaleStrings.getString(LocaleStrings.labelPassword));
	}

}
