/*
 * Shows a "please wait" screen with an icon that slides back and forth across a progress bar. init
 * starts a timer that calls advanceFrame every 40 ms, and update stops it again. framePosition,
 * growing, minFrame and maxFrame are static, so the bounce position and direction carry over from
 * one showing of the page to the next. The right soft key returns to the previous panel, and
 * select does nothing.
 */
package camera.pages;

import camera.ImageWidget;
import camera.LocaleStrings;
import camera.MainScreen;
import camera.Panel;
import camera.WrappedTextBox;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public final class LoadingPage extends Panel {
	
	public ImageWidget iconSprite;
	
	public static int framePosition;
	
	public ImageWidget progressBar;
	
	public static boolean growing = true;

	public static int maxFrame;
	
	public static int minFrame;
	
	private WrappedTextBox loadingText;
	
	public Timer animTimer;
	
	public LoadingPage(int id, int x, int y, int width, int height) {
		super(id, x, y, width, height, 0xFFFFFF);
		// minFrame is the icon's leftmost x; the bar starts three pixels left of it and its width
		// is reduced to match on both sides.
		minFrame = 8;
		progressBar = new ImageWidget(11, this, minFrame - 3, 0, width - (minFrame * 2 - 6), 20);
		progressBar.setFrames("loading_Left.png", "loading_Center.png", "loading_Right.png");
		progressBar.setPosition(minFrame - 3, (labelY - progressBar.height) / 2);
		iconSprite = new ImageWidget(12, this, minFrame, 0, 0, 0);
		iconSprite.setImagePath("loading_Icon.png");
		iconSprite.setPosition(minFrame, (labelY - iconSprite.height) / 2);
        loadingText = new WrappedTextBox(2, this, 2, iconSprite.posY + iconSprite.height + 4, this.width - 4, this.lineHeight, 0xF06000, 0xF06000);
        loadingText.setAlignment(Graphics.HCENTER, Graphics.VCENTER);
        loadingText.setText(LocaleStrings.getString(LocaleStrings.labelPleaseWait));
        // maxFrame keeps the icon's right edge 8 pixels inside the page width.
        maxFrame = width - 8 - iconSprite.width;
		addWidget(progressBar);
		addWidget(iconSprite);
		addWidget(loadingText);
		setLabels("", labelCancel);
		setFocus(iconSprite);
	}
	
	protected final void init() {
		super.init();
		startTimer();
	}

	// Moves the icon back and forth between minFrame and maxFrame.
	protected final void advanceFrame() {
		// At each bound the tick only flips the direction without moving, so the icon rests for
		// one frame at each end.
		if (growing) {
			if (framePosition < maxFrame) {
				framePosition += 1;
			} else {
				growing = false;
			}
		} else {
			if (framePosition > minFrame) {
				framePosition -= 1;
			} else {
				growing = true;
			}
		}
		iconSprite.posX = framePosition;
		requestRepaint();
	}
	
	protected final void onSoftLeft() {
		onSelect();
	}

	protected final void onSoftRight() {
		MainScreen.instance2.setPanel(previous);
	}

	protected final void onSelect() {
	}

	private void startTimer() {
		// Cancels any earlier timer so a repeated init never runs two animations at once.
		stopTimer();
		TimerTask updateTask = new TimerTask() {
			public final void run() {
				advanceFrame();
			}
		};
		animTimer = new Timer();
		// Runs on the timer's own thread every 40 milliseconds, starting after 40 milliseconds.
		animTimer.scheduleAtFixedRate(updateTask, 0x28L, 0x28L);
	}

	private void stopTimer() {
		if (animTimer != null) {
			animTimer.cancel();
		}
		animTimer = null;
	}

    public final void update() {
        super.update();
		// Stops the animation after the base update so the timer thread does not keep repainting.
		stopTimer();
    }
	
}
