/*
 * Shows a live camera image and the controls for steering the camera. Frames pushed into onFrame
 * go into the preview widget. The menuOpen flag picks one of two modes. While it is false, arrows
 * and drags scroll a preview larger than the page. While it is true, keys send byte commands
 * through the MediaItem controller. When the controller has a fallback URL, the arrows instead
 * move a hand pointer, and select sends that pointer's position. Without a licence or a valid
 * promo, paint draws a DEMO box, and after 20 such paints the page stops all media and opens the
 * license page.
 */
package camera.pages;

import camera.Cepvizyon;
import camera.ImageWidget;
import camera.LocaleStrings;
import camera.MainCanvas;
import camera.MainScreen;
import camera.MediaItem;
import camera.Panel;
import camera.SplitPanel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CameraPage extends Panel {

	/**
	 * The camera being viewed. setController must run before init or any key handling, because
	 * most paths here call it with no null check.
	 */
	private MediaItem controller;
	private SplitPanel backButton;
	private SplitPanel optionsButton;
	public ImageWidget preview;
	private SplitPanel downButton;
	/**
	 * True while the camera control buttons are shown. It makes handleAction drive the camera
	 * instead of scrolling, and makes the soft keys close the controls or change size instead of
	 * opening them or leaving.
	 */
	private boolean menuOpen;
	/**
	 * Tells the next onFrame to recenter the preview. It is set wherever the image size may
	 * change: loading image, resize, init.
	 */
	private boolean needsRelayout;
	/**
	 * Zero means no frame has arrived yet, so the first frame prints no rate.
	 */
	private long lastFrameTime = 0;
	public ImageWidget handPointer;
	private SplitPanel leftButton;
	private SplitPanel maximizeButton;
	private SplitPanel minimizeButton;
	public ImageWidget pointer;
	private static String demoText = LocaleStrings
			.getString(LocaleStrings.labelPtz);
	private SplitPanel rightButton;
	/**
	 * Counts paints with the demo overlay. Only init resets it.
	 */
	private int demoFrames = 0;
	private SplitPanel upButton;
	private ImageWidget centerPointer;
	private SplitPanel zoomInButton;
	private SplitPanel zoomOutButton;

	public CameraPage(int id, int x, int y, int w, int h) {
		super(id, x, y, w, h, 0xFFFFFF);
		needsRelayout = true;

		zoomInButton = new SplitPanel(1, this, 0, 2, 0, 0,
				"ZoomIn_VerticalActive.png", "ZoomIn_Vertical.png");
		zoomInButton.setPosition(width - zoomInButton.width - 2, 2);
		zoomOutButton = new SplitPanel(2, this, 2, 2, 0, 0,
				"ZoomOut_VerticalActive.png", "ZoomOut_Vertical.png");
		upButton = new SplitPanel(3, this, 0, 0, 0, 0,
				"Arrow_UpActive.png", "Arrow_Up.png");
		upButton.setPosition((width - upButton.width) / 2, 2);
		downButton = new SplitPanel(4, this, 0, 0, 0, 0,
				"Arrow_DownActive.png", "Arrow_Down.png");
		downButton.setPosition((width - downButton.width) / 2, height
				- downButton.height - 2);
		leftButton = new SplitPanel(5, this, 0, 0, 0, 0,
				"Arrow_LeftActive.png", "Arrow_Left.png");
		leftButton.setPosition(2, (height - leftButton.height) / 2);
		rightButton = new SplitPanel(6, this, 0, 0, 0, 0,
				"Arrow_RightActive.png", "Arrow_Right.png");
		rightButton.setPosition(width - rightButton.width - 2,
				(height - rightButton.height) / 2);
		optionsButton = new SplitPanel(7, this, 0, 0, 0, 0,
				"Camera_Options_Aktif.png", "Camera_Options.png");
		// The options, maximize and minimize buttons share this bottom-left spot, and their
		// visibility decides which one shows.
		optionsButton.setPosition(4, height - optionsButton.height - 6);
		maximizeButton = new SplitPanel(8, this, 0, 0, 0, 0,
				"MaximizeActive.png", "Maximize.png");
		maximizeButton.setPosition(4, height - maximizeButton.height - 6);
		minimizeButton = new SplitPanel(9, this, 0, 0, 0, 0,
				"MinimizeActive.png", "Minimize.png");
		minimizeButton.setPosition(4, height - minimizeButton.height - 6);
		backButton = new SplitPanel(10, this, 0, 0, 0, 0,
				"Back_Aktif.png", "Back.png");
		backButton.setPosition(width - backButton.width - 4, height
				- backButton.height - 6);

		pointer = new ImageWidget(12, this, posX, posY, 0, 0);
		pointer.setImagePath("point.png");
		pointer.setVisible(false);

		handPointer = new ImageWidget(13, this, posX, posY, 0, 0);
		handPointer.setImagePath("hand_point.png");
		handPointer.setVisible(false);

		centerHandPointer();

		preview = new ImageWidget(11, this, posX, posY, 0, 0);

		showLoadingImage();

		centerPointer = new ImageWidget(13, this, posX, posY, 0, 0);
		centerPointer.setImagePath("point.png");
		centerPointer.setPosition((width - centerPointer.width) / 2,
				(height - centerPointer.height) / 2);
		centerPointer.setVisible(false);

		addWidget(preview);
		addWidget(handPointer);
		addWidget(pointer);
		addWidget(centerPointer);

		addWidget(zoomInButton);
		addWidget(zoomOutButton);
		addWidget(upButton);
		addWidget(downButton);
		addWidget(leftButton);
		addWidget(rightButton);
		addWidget(optionsButton);
		addWidget(maximizeButton);
		addWidget(minimizeButton);
		addWidget(backButton);

	}

	/**
	 * With controls closed, this tries to open them. With controls open, it flips between large
	 * and small only if a size button is visible, then restarts the MJPEG stream and shows the
	 * loading image until the next frame relays out.
	 */
	private void toggleView() {
		if (!menuOpen) {
			setControlsVisible(!menuOpen);
		} else {
			if (minimizeButton.isVisible() || maximizeButton.isVisible()) {
				setMaximized(!controller.isLarge());
				controller.startMjpeg();
				showLoadingImage();
				needsRelayout = true;
			}
		}
	}

	/**
	 * With controls closed, this stops every stream and goes home. With controls open, it only
	 * closes them.
	 */
	private void exitToMenu() {
		if (!menuOpen) {
			MediaItem.stopAll();
			MainScreen.instance2.setPanel(MainScreen.instance2.homePage);
		} else {
			setControlsVisible(!menuOpen);
		}
	}

	/**
	 * Opening without activation shows the demo text and leaves the state unchanged. If the camera
	 * supports none of tilt, pan, zoom or resize, the menu stays closed with options hidden.
	 * Otherwise options shows only while the controls are closed.
	 */
	private void setControlsVisible(boolean b) {
		if (b && !Cepvizyon.activated)
			MainScreen.instance2.messagePage.showSuccess(demoText);
		else {
			if (b) {
				setButtonsVisible(controller.isTiltEnabled(),
						controller.isPanEnabled(),
						controller.isZoomEnabled(),
						controller.isResizeEnabled());
			} else
				setButtonsVisible(false, false, false, false);

			if (!controller.isTiltEnabled() && !controller.isPanEnabled() && !controller.isZoomEnabled() && !controller.isResizeEnabled()) {
				optionsButton.setVisible(false);
				menuOpen = false;
				return;
			}
			optionsButton.setVisible(!b);

			menuOpen = b;
		}
	}

	/**
	 * Keeps posX in the range -(preview.width - width) to 0. Example: a 400 px preview on a 240 px
	 * page allows -160 to 0, so -170 becomes -160.
	 */
	private void clampHorizontal() {
		if (preview.posX > 0)
			preview.posX = 0;
		else if (preview.posX < -(preview.width - width))
			preview.posX = -(preview.width - width);

	}

	private void clampVertical() {
		if (preview.posY > 0)
			preview.posY = 0;
		else if (preview.posY < -(preview.height - height))
			preview.posY = -(preview.height - height);
	}

	public final MediaItem getController() {
		return controller;
	}

	// keys 1 and 3 zoom, the arrows pan and tilt, 900 selects
	protected final boolean handleAction(int action) {
		// The base Panel gets the action first; if it consumes it, nothing here runs.
		if (super.handleAction(action))
			return true;

		if (menuOpen) {
			// While the center pointer shows, every action is swallowed, so no new command is sent
			// until setCenterPointerVisible(false) hides it.
			if (centerPointer.isVisible())
				return true;
			switch (action) {
			case Canvas.KEY_NUM1:
				if (zoomInButton.isVisible()) {
					controller.sendCommand((byte) 6);
					setCenterPointerVisible(true);
				}
				return true;
			case Canvas.KEY_NUM3:
				if (zoomOutButton.isVisible()) {
					controller.sendCommand((byte) 5);
					setCenterPointerVisible(true);
				}
				return true;
			case MainCanvas.ACTION_UP:
				// In fallback mode, or with the button hidden, the arrow moves the hand pointer 10
				// px instead of sending a command.
				if (upButton.isVisible() && !controller.hasFallbackUrl()) {
					controller.sendCommand((byte) 3);
					setCenterPointerVisible(true);
				} else
					moveHandPointer(0, -10);
				return true;
			case MainCanvas.ACTION_DOWN:
				if (downButton.isVisible() && !controller.hasFallbackUrl()) {
					controller.sendCommand((byte) 4);
					setCenterPointerVisible(true);
				} else
					moveHandPointer(0, 10);
				return true;
			case MainCanvas.ACTION_LEFT:
				if (leftButton.isVisible() && !controller.hasFallbackUrl()) {
					controller.sendCommand((byte) 1);
					setCenterPointerVisible(true);
				} else
					moveHandPointer(-10, 0);
				return true;
			case MainCanvas.ACTION_RIGHT:
				if (rightButton.isVisible() && !controller.hasFallbackUrl()) {
					controller.sendCommand((byte) 2);
					setCenterPointerVisible(true);
				} else
					moveHandPointer(10, 0);
				return true;
			// The select code acts only in fallback mode: it stores the pointer position on the
			// controller before sending the command.
			case 900:
				if (controller.hasFallbackUrl()) {
					sendPointerPosition();
					controller.sendCommand((byte) 7);
					setCenterPointerVisible(true);
				}
				return true;
			default:
				break;
			}
		} else {

			switch (action) {
			case MainCanvas.ACTION_UP:
				// The halved difference is above zero only when the image exceeds the page by at
				// least 2 px. Example: a 480 px preview on a 320 px page at posY -10 moves up 30
				// to +20, which clampVertical sets to 0.
				if ((preview.height - height) / 2 > 0 && preview.posY < 0) {
					preview.posY += 30;
					clampVertical();
				}
				return true;
			case MainCanvas.ACTION_DOWN:
				if ((preview.height - height) / 2 > 0
						&& (preview.posY > -(preview.height - height))) {
					preview.posY -= 30;
					clampVertical();
				}
				return true;
			case MainCanvas.ACTION_LEFT:
				if ((preview.width - width) / 2 > 0 && preview.posX < 0) {
					preview.posX += 30;
					clampHorizontal();
				}
				return true;
			case MainCanvas.ACTION_RIGHT:
				if ((preview.width - width) / 2 > 0
						&& (preview.posX > -(preview.width - width))) {
					preview.posX -= 30;
					clampHorizontal();
				}
				return true;
			default:
				break;
			}
		}
		return false;
	}

	protected final void init() {
		demoFrames = 0;
		setControlsVisible(false);
		setCenterPointerVisible(false);
		pointer.setVisible(false);
		showLoadingImage();
		needsRelayout = true;
		super.init();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		// The overlay is drawn when there is no licence, or when there is a licence but the promo
		// check fails.
		if (!Cepvizyon.licensed) {
			drawDemoOverlay(g);
		} else {
			if (!Cepvizyon.isPromoValid())
				drawDemoOverlay(g);

		}
	}

	private void drawDemoOverlay(Graphics g) {

		g.setColor(0xFFFFFF);
		// Example: on a 240 px wide page the box starts at x 40 and is 160 px wide, so it is
		// centered.
		g.fillRect(width / 6, height / 6, width / 3 * 2, height / 3 * 2);
		g.setColor(0);
		g.drawRect(width / 6 + 2, height / 6 + 2, width / 3 * 2 - 5,
				height / 3 * 2 - 5);
		g.drawString("DEMO", width / 2, height / 2, Graphics.TOP
				| Graphics.HCENTER);
		demoFrames++;
		// The count grows once per overlay paint, so the page leaves after 20 repaints, not 20
		// seconds.
		if (demoFrames >= 20) {

			MediaItem.stopAll();
			MainScreen.instance2.setPanel(MainScreen.instance2.licensePage);

		}
	}

	protected final void onSoftLeft() {
		toggleView();
	}

	protected final void onSoftRight() {
		exitToMenu();
	}

	protected final void onSelect() {
		// Each focused widget maps onto the same handlers as the soft keys and keys. Anything
		// else, including the preview, sends the select code 900.
		if (focusedWidget == minimizeButton || focusedWidget == maximizeButton
				|| focusedWidget == optionsButton) {
			toggleView();
		} else if (focusedWidget == backButton) {
			exitToMenu();
		} else if (focusedWidget == upButton) {
			handleAction(MainCanvas.ACTION_UP);
		} else if (focusedWidget == downButton) {
			handleAction(MainCanvas.ACTION_DOWN);
		} else if (focusedWidget == leftButton) {
			handleAction(MainCanvas.ACTION_LEFT);
		} else if (focusedWidget == rightButton) {
			handleAction(MainCanvas.ACTION_RIGHT);
		} else if (focusedWidget == zoomInButton) {
			handleAction(Canvas.KEY_NUM3);
		} else if (focusedWidget == zoomOutButton) {
			handleAction(Canvas.KEY_NUM1);
		} else {
			handleAction(900);
		}
	}

	protected final boolean handleDrag(int x, int y) {
		// The drag delta is taken from the last press point; setPressPoint then moves that point
		// so the next drag adds only the new movement.
		final int dx = x - lastX;
		final int dy = y - lastY;
		if ((preview.width - width) / 2 > 0 && preview.posX <= 0
				&& preview.posX >= -(preview.width - width)) {
			preview.posX += dx;
			clampHorizontal();
		}
		if ((preview.height - height) / 2 > 0 && preview.posY <= 0
				&& preview.posY >= -(preview.height - height)) {
			preview.posY += dy;
			clampVertical();
		}

		setPressPoint(x, y);
		requestRepaint();
		return true;
	}

	public final void setController(MediaItem ci) {
		// Reapplies the current open or closed state to the new camera. Only when the controls are
		// open does the fallback URL choose between showing the hand pointer and showing the four
		// arrows.
		controller = ci;
		setControlsVisible(menuOpen);
		if (!menuOpen)
			return;
		if (controller.hasFallbackUrl()) {
			handPointer.setVisible(true);
			upButton.setVisible(false);
			downButton.setVisible(false);
			leftButton.setVisible(false);
			rightButton.setVisible(false);
		} else {
			handPointer.setVisible(false);
			upButton.setVisible(true);
			downButton.setVisible(true);
			leftButton.setVisible(true);
			rightButton.setVisible(true);
		}
	}

	public final void onFrame(Image image) {
		// Flips the pointer on every call, even for a null frame, so it blinks at the frame rate.
		pointer.setVisible(!pointer.isVisible());
		if (image == null) {
			return;
		}

		// A new width, for example after a resize, triggers recentering on this frame.
		if (preview.width != image.getWidth()) {
			needsRelayout = true;
		}
		preview.setImage(image);

		if (needsRelayout) {
			preview.setPosition((width - preview.width) / 2,
					(height - preview.height) / 2);
			needsRelayout = false;
			Cepvizyon.midlet.resetStartTime();
		}

		if (lastFrameTime != 0)
		    System.out.println("fps : " + 1000L / (System.currentTimeMillis() - lastFrameTime));
		lastFrameTime = System.currentTimeMillis();

		MainScreen.instance2.repaint();
	}

	private void setButtonsVisible(final boolean vertical,
			final boolean horizontal, final boolean zoom,
			final boolean maximize) {
		boolean v = vertical;
		boolean h = horizontal;
		// In fallback mode the arrows stay hidden whatever the camera supports, and the hand
		// pointer follows the zoom flag. Maximize shows only while small, minimize only while
		// large.
		if (controller.hasFallbackUrl()) {
			v = false;
			h = false;
		}
		upButton.setVisible(v);
		downButton.setVisible(v);
		leftButton.setVisible(h);
		rightButton.setVisible(h);
		zoomInButton.setVisible(zoom);
		zoomOutButton.setVisible(zoom);
		if (controller.hasFallbackUrl()) {
			handPointer.setVisible(zoom);
		}
		maximizeButton.setVisible(maximize && !controller.isLarge());
		minimizeButton.setVisible(maximize && controller.isLarge());
		requestRepaint();
	}

	private void moveHandPointer(int dx, int dy) {
		// Clamps to both the screen and the preview's edges; for each side, the screen check is
		// tested first. Example: moving left from x 5 by 10 gives -5, which becomes 0.
		int newx = handPointer.posX + dx;
		int newy = handPointer.posY + dy;
		if (newx < 0)
			newx = 0;
		else if (newx < preview.posX)
			newx = preview.posX;

		if (newy < 0)
			newy = 0;
		else if (newy < preview.posY)
			newy = preview.posY;

		if (newx > MainScreen.screenWidth - handPointer.width)
			newx = MainScreen.screenWidth - handPointer.width;
		else if (newx > preview.posX + preview.width - handPointer.width)
			newx = preview.posX + preview.width - handPointer.width;

		if (newy > MainScreen.screenHeight - handPointer.height)
			newy = MainScreen.screenHeight - handPointer.height;
		else if (newy > preview.posY + preview.height - handPointer.height)
			newy = preview.posY + preview.height - handPointer.height;

		handPointer.setPosition(newx, newy);
	}

	private void centerHandPointer() {
		handPointer.setPosition((width - handPointer.width) / 2,
				(height - handPointer.height) / 2);
	}

	private void showLoadingImage() {
		preview.setImagePath("loading.png");
		preview.setPosition((width - preview.width) / 2, (height - preview.height) / 2);
		centerHandPointer();
	}

	private void setMaximized(boolean maximized) {
		if (controller != null) {
			controller.setLarge(maximized);
		}
		needsRelayout = true;
		minimizeButton.setVisible(maximized);
		maximizeButton.setVisible(!maximized);
	}

	private void sendPointerPosition() {
		// Converts the pointer's offset inside the preview into a 320 by 240 grid. Example: a 640
		// px wide preview with an offset of 320 gives x 160.
		int posx = handPointer.posX - preview.posX;
		int posy = handPointer.posY - preview.posY;
		int x = posx * 320 / preview.width;
		int y = posy * 240 / preview.height;
		System.out.println(x + " : " + y);
		controller.setPointer(x, y);
	}

	public final void setCenterPointerVisible(boolean b) {
		// Also recenters the hand pointer, so each command or hide puts it back in the middle.
		centerPointer.setVisible(b);
		centerHandPointer();
	}
}
