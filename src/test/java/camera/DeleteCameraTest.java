package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
	}
}
