/*
 * Deletes the demo camera and checks that the in-memory list and a CameraList read from storage
 * are both empty. It then taps the empty list's scroll column and deletes again, expecting the
 * list page to stay current.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DeleteCameraTest {

	@Test
	public void deleteRemovesTheCameraFromListAndStorage() throws Exception {
		App.start();
		App.press(App.SELECT);
		AddCameraTest.menuEntry(3);
		assertEquals(0, Cepvizyon.mainScreen.getCount());
		assertEquals(0, new CameraList().getCount());
		assertFalse(App.screen().contains("Demo"));
		ListBox list = (ListBox) App.panel().focusedWidget;
		// Taps just inside the scroll column at the list's vertical middle; with no rows this must
		// not open a camera.
		MainScreen.instance2.pointerPressed(list.scrollX + 1, list.posY + list.height / 2);
		AddCameraTest.menuEntry(3);
		assertSame("the empty list's scroll column and Delete leave the list page", MainScreen.instance2.recordPage, App.panel());
	}
}
