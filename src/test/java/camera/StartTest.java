/*
 * Checks the state right after start: the home page is shown, the list holds only the Demo camera
 * and is saved to storage, and the server table has 19 entries.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsHomeMenuWithDemoCameraListed() throws Exception {
		App.start();
		MainScreen screen = MainScreen.instance2;
		assertSame(screen.homePage, screen.currentPanel);
		assertEquals(1, Cepvizyon.mainScreen.getCount());
		assertEquals("Demo", Cepvizyon.mainScreen.getCamera(0).getName());
		assertTrue(RecordStorage.hasEntry("cameraList.txt"));
		assertEquals(19, MainCanvas.servers.size());
	}
}
