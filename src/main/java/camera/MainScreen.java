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
	 * Set in the constructor. CameraList.save reads instance2.recordPage, so initPages must have
	 * run before any save.
	 */
	public static MainScreen instance2;

	public MenuPage homePage;
	public MessagePage cameraPage;
	public ProfileEditPage viewPage;
	public RecordListPage recordPage;
	public camera.pages.CameraPage playbackPage;
	public LicensePage settingsPage;
	public LoadingPage aboutPage;

	public MainScreen() {
		instance2 = this;
	}

	protected final void initPages() {
		homePage = new MenuPage(1, 0, 0, screenWidth, screenHeight);
		cameraPage = new MessagePage(2, 0, 0, screenWidth, screenHeight);
		viewPage = new ProfileEditPage(3, 0, 0, screenWidth, screenHeight);
		recordPage = new RecordListPage(4, 0, 0, screenWidth, screenHeight);
		playbackPage = new CameraPage(5, 0, 0, screenWidth, screenHeight);
		settingsPage = new LicensePage(6, 0, 0, screenWidth, screenHeight);
		aboutPage = new LoadingPage(15, 0, 0, screenWidth, screenHeight);

		if (Cepvizyon.showHints)
			Cepvizyon.mainScreen.addDemoCamera();

		// The home page is shown only after every page exists.
		setPanel(homePage);
	}
}
