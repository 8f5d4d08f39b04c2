/*
 * Tests the licence page, reached by SOFT_LEFT from the about page: the activation code's form and
 * persistence, a wrong key, and a promotion code sent to the stub licence server. Each test
 * expects the licence page to be current when it starts, which openLicencePage sets up once for
 * the class.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class LicenceTest {

	@BeforeClass
	public static void openLicencePage() throws Exception {
		MainScreen screen = App.start();
		App.arrow(Canvas.RIGHT);
		App.press(App.SELECT);
		App.press(App.SOFT_LEFT);
		assertSame(screen.licensePage, App.panel());
	}

	@Test
	public void activationCodeIsEightHexDigitsAndSurvivesRestart() throws Exception {
		String code = Cepvizyon.activationCode;
		assertTrue(code, code.matches("[0-9a-f]{8}"));
		assertTrue(App.screen().contains("Activation code: " + code));
		// Emptying both the storage index and the field before loadState proves the code comes
		// back from the records, not from memory.
		App.reloadStorage();
		Cepvizyon.activationCode = "";
		Cepvizyon.loadState();
		assertEquals(code, Cepvizyon.activationCode);
	}

	@Test
	public void wrongKeyShowsErrorPassword() throws Exception {
		App.type("ABCDEFGHIJKL");
		App.press(App.SOFT_LEFT);
		assertSame(MainScreen.instance2.messagePage, App.panel());
		assertTrue(App.screen().contains("Error Password"));
		// A refused key must leave the licence name at Demo.
		assertEquals("Demo", Cepvizyon.getLicenseName());
		App.press(App.SOFT_RIGHT);
	}

	@Test
	public void promotionCodeWaitsThenShowsTheRefusal() throws Exception {
		// The constructor returns only after the stub prints its listening line, so the request
		// below cannot reach it before it is bound.
		Stub server = new Stub("LicenseServer.java");
		try {
			App.type("PR12345678");
			App.press(App.SOFT_LEFT);
			MainScreen screen = MainScreen.instance2;
			App.waitFor(() -> App.panel() == screen.messagePage);
			// While the request runs, the loading page is shown, and its previous page is the
			// licence page that started it.
			assertSame(screen.licensePage, screen.loadingPage.previous);
			String error = App.screen();
			assertTrue(error, error.contains("CONNECTION ERROR") && error.contains("403"));
			// The request line the stub printed confirms that the code went out with the PR query.
			server.waitFor("/mobil/getService.aspx?q=PR&code=PR12345678 HTTP");
			assertEquals("Demo", Cepvizyon.getLicenseName());
			App.press(App.SOFT_RIGHT);
			assertSame(screen.homePage, App.panel());
		} finally {
			server.stop();
			// Puts the licence page back so that the next test in this class starts where
			// openLicencePage left off.
			MainScreen.instance2.setPanel(MainScreen.instance2.licensePage);
		}
	}
}
