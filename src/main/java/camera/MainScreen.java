/*
 * Concrete canvas that builds the application's pages and exposes itself through the static
 * instance2, which CameraList.save reads to refresh the record page.
 */
package camera;

import camera.pages.CameraPage;
import camera.pages.LicensePage;
import camera.pages.LoadingPage;
import camera.pages.MenuPage;
import camera.pages.MessagePage;
import camera.pages.ProfileEditPage;
import camera.pages.RecordListPage;

public final class MainScreen extends MainCanvas {

	/**
	 * Set by the constructor; code that runs before a MainScreen exists sees null.
	 */
	public static MainScreen instance2;

	public MenuPage homePage;
	public MessagePage messagePage;
	public ProfileEditPage editPage;
	public RecordListPage recordPage;
	public CameraPage cameraPage;
	public LicensePage licensePage;
	public LoadingPage loadingPage;

	public MainScreen() {
		instance2 = this;
	}

	/**
	 * recordPage exists before addDemoCamera runs; CameraList.addDemoCamera saves, and save passes
	 * the list to instance2.recordPage. The home page is shown last.
	 */
	protected final void initPages() {
		homePage = new MenuPage(1, 0, 0, screenWidth, screenHeight);
		messagePage = new MessagePage(2, 0, 0, screenWidth, screenHeight);
		editPage = new ProfileEditPage(3, 0, 0, screenWidth, screenHeight);
		recordPage = new RecordListPage(4, 0, 0, screenWidth, screenHeight);
		cameraPage = new CameraPage(5, 0, 0, screenWidth, screenHeight);
		licensePage = new LicensePage(6, 0, 0, screenWidth, screenHeight);
		loadingPage = new LoadingPage(15, 0, 0, screenWidth, screenHeight);

		if (Cepvizyon.showHints)
			Cepvizyon.mainScreen.addDemoCamera();

		setPanel(homePage);
	}
}
