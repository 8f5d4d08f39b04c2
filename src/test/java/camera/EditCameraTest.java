/*
 * Checks every field the edit form shows for the demo camera, then changes its model, IP and port
 * and saves. The stored camera must keep position 0 and the count must stay one. A second edit
 * that is left with SOFT_RIGHT must leave the saved values.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EditCameraTest {

	@Test
	public void formShowsTheCameraAndSaveKeepsItsPosition() throws Exception {
		MainScreen screen = App.start();
		App.press(App.SELECT);
		AddCameraTest.menuEntry(2);
		assertSame(screen.editPage, App.panel());
		String form = App.screen();
		assertTrue(form, form.contains("Name\nDemo\nServer\n0\nIP\n203.0.113.30\nPort\n80\nUserName\nuName\nPassword\npass\nCamera Model\nAXIS\n"));
		// SELECT, three DOWNs and SELECT change the model to the one stored as 3, as the
		// getModelId check shows.
		App.press(App.SELECT);
		for (int i = 0; i < 3; i++) App.arrow(Canvas.DOWN);
		App.press(App.SELECT);
		App.arrow(Canvas.DOWN);
		App.arrow(Canvas.RIGHT);
		App.type("127.0.0.1");
		App.arrow(Canvas.RIGHT);
		App.type("8080");
		App.press(App.SOFT_LEFT);
		assertEquals(1, Cepvizyon.mainScreen.getCount());
		MediaItem saved = new CameraList().getCamera(0);
		assertEquals("0 Demo 127.0.0.1 8080 3", saved.position + " " + saved.getName() + " " + saved.getIp() + " "
				+ saved.getPort() + " " + saved.getModelId());
		// This pass changes a choice and then leaves with SOFT_RIGHT, so the reopened form must
		// still show the saved IP, port and model.
		AddCameraTest.menuEntry(2);
		App.press(App.SELECT);
		App.arrow(Canvas.DOWN);
		App.press(App.SELECT);
		App.press(App.SOFT_RIGHT);
		AddCameraTest.menuEntry(2);
		form = App.screen();
		assertTrue(form, form.contains("Name\nDemo\nServer\n0\nIP\n127.0.0.1\nPort\n8080\n") && form.contains("VIVOTEK\n"));
	}
}
