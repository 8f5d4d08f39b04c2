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

	private TextField ageField;

	private TextField addressField;

	private TextField cityField;

	private TextField nameField;

	private TextField numberField;

	private ComboBox titleLabel;

	public MediaItem record;

	private TextField extraField;

	public ProfileEditPage(int id, int x, int y, int width, int height) {
		super(id, x, y, width, height, 0xFFEEDE);
		int top = (this.height - (7 * (lineHeight + 4)) + 4) / 2;
		titleLabel = new ComboBox(1, this, 0, top, this.width * 2 / 3, 4, LocaleStrings.getString(LocaleStrings.labelCameraModel));
		addItems(MainCanvas.servers);
		nameField = new TextField(2, this, this.width * 2 / 3, top, this.width / 3);
		numberField = new TextField(3, this, 0, titleLabel.posY + titleLabel.height, this.width / 3);
		addressField = new TextField(4, this, this.width / 3, titleLabel.posY + titleLabel.height, this.width / 3);
		ageField = new TextField(5, this, this.width * 2 / 3, titleLabel.posY + titleLabel.height, this.width / 3);
		cityField = new TextField(6, this, 0, ageField.posY + ageField.height, this.width * 2 / 3);
		extraField = new TextField(7, this, this.width * 2 / 3, ageField.posY + ageField.height, this.width / 3);
		addWidget(titleLabel);
		addWidget(nameField);
		addWidget(numberField);
		addWidget(addressField);
		addWidget(ageField);
		addWidget(cityField);
		addWidget(extraField);
		setLabels(labelSave, labelBack);
		titleLabel.setNavigation(2, 2, 6, 3);
		nameField.setNavigation(1, 1, 7, 5);
		numberField.setNavigation(5, 4, 1, 6);
		addressField.setNavigation(3, 5, 1, 6);
		ageField.setNavigation(4, 3, 2, 7);
		cityField.setNavigation(7, 7, 3, 1);
		extraField.setNavigation(6, 6, 5, 2);
		setFocus(titleLabel);
	}

	public final void init() {
		super.init();
		loadLabels();
	}

	private void addItems(Vector servers) {
		for (int i = 0; i < servers.size(); ++i) {
			ServerEntry se = (ServerEntry) servers.elementAt(i);
			titleLabel.addItem(se.getName());
		}
	}
	
	protected final void onSoftLeft() {
		onSelect();
	}

	protected final void onSoftRight() {
		MainScreen.instance2.setPanel(MainScreen.instance2.recordPage);
	}

	protected final void onSelect() {
		int id = Cepvizyon.mainScreen.findFreeIndex();
		boolean add = true;
		if (record != null) {
			id = record.position;
			add = false;
		}
		
		System.out.println(id);
		record = new MediaItem(id, nameField.text, addressField.text,
				ageField.text, cityField.text, extraField.text, titleLabel
						.getFocusIndex(), numberField.text);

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
			titleLabel.setSelectedIndex(r.getId());
			nameField.setText(r.getName());
			numberField.setText(r.getUrl());
			addressField.setText(r.getTitle());
			ageField.setText(r.getPort());
			cityField.setText(r.getPath());
			extraField.setText(r.getUser());
		} else {
			titleLabel.setSelectedIndex(0);
			nameField.setText("isim");
			numberField.setText("0");
			addressField.setText("");
			ageField.setText("80");
			cityField.setText("");
			extraField.setText("");
		}
		setFocus(titleLabel);
	}
	
	private void loadLabels() {
		titleLabel.setLabel(LocaleStrings.getString(LocaleStrings.labelCameraModel));
		nameField.setCaption(LocaleStrings.getString(LocaleStrings.labelName));
		numberField.setCaption(LocaleStrings.getString(LocaleStrings.labelServer));
		addressField.setCaption(LocaleStrings.getString(LocaleStrings.labelIp));
		ageField.setCaption(LocaleStrings.getString(LocaleStrings.labelPort));
		cityField.setCaption(LocaleStrings.getString(LocaleStrings.labelUserName));
		extraField.setCaption(LocaleStrings.getString(LocaleStrings.labelPassword));
	}

}
