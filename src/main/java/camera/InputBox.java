/*
 * Full-screen text editor for a TextField widget: OK copies the typed text back to the listener
 * field, and Cancel clears the box. Both return to the main screen and restore the parent panel.
 * setText fills the box and puts it on the display.
 */
package camera;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public final class InputBox extends TextBox implements CommandListener {
	public TextField listener;

	public Panel parent;

	public InputBox(Panel parent, TextField listener, String title, String text,
			int maxSize, int constraints) {
		super(title, text, maxSize, constraints);

		this.parent = parent;
		this.listener = listener;

		try {
			buildCommands();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public final void commandAction(Command command, Displayable screen) {

		if (command.getCommandType() == Command.OK) {
			if (listener != null) {
				listener.setText(getString());
			}
		} else {
			// Cancel empties the box, so the next setText(null) opens it blank.
			setString("");
		}

		Cepvizyon.showScreen(Cepvizyon.screen);

		if (parent != null) {
			MainScreen.instance2.setPanel(parent);
		}
	}

	private void buildCommands() throws Exception {
		setCommandListener(this);

		addCommand(new Command(LocaleStrings
				.getString(LocaleStrings.labelCancel), Command.CANCEL, 1));
		addCommand(new Command(LocaleStrings
				.getString(LocaleStrings.labelOk), Command.OK, 1));

	}

	/**
	 * A null value keeps whatever the box already holds.
	 */
	public final void setText(String value) {
		if (value != null) {
			setString(value);
		}

		Cepvizyon.showScreen(this);
	}
}
