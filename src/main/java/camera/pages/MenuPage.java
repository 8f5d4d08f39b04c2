/*
 * Home menu with three image items placed side by side 90 pixels apart, drawn over vertically
 * scrolling background tiles and decorative lines. When focus moves by key, menuTimer calls
 * stepMenuScroll every 5 ms, shifting all items one pixel until the focused one sits at (width -
 * 80) / 2. A press sets dragging so focus changes made by a drag don't start that timer, and the
 * next key action clears it. init starts backgroundTimer, which moves each tile down one pixel
 * every 100 ms, and update cancels it.
 */
package camera.pages;

import camera.Cepvizyon;
import camera.ImageWidget;
import camera.MainScreen;
import camera.Panel;
import camera.SplitPanel;
import camera.Widget;

import java.util.Timer;
import java.util.TimerTask;

public final class MenuPage extends Panel {
	
	private SplitPanel[] menuItems;
	
	private boolean dragging;
	
	private ImageWidget[] backgroundTiles;
	
	protected static int menuStartX;

	private ImageWidget[] lineMiddle;

	private ImageWidget[] lineBottom;

	private ImageWidget[] lineTop;

	protected Timer backgroundTimer;

	protected Timer menuTimer;
	
	public MenuPage(int id, int x, int y, int width, int height) {
		super(id, x, y, width, height, 0xB4164);
        buildMenu();
	}

    private void buildMenu() {
    	// Centres an 88-pixel-tall block vertically; screens shorter than 160 pixels move it up a
    	// further 10 pixels.
    	int menuY = (height - 88) / 2;
        if (height < 160) {
            menuY -= 10;
        }
        menuItems = new SplitPanel[3];
        // i is the centred x; the items start at i, i + 90 and i + 180.
        int i = (width - 80) / 2;
        int j = menuY;
        menuItems[0] = new SplitPanel(0, this, i, j, width - 10, 25, "Menu_Baglan_Aktif.png", "Menu_Baglan_Pasif.png");
        menuItems[1] = new SplitPanel(1, this, i + 90, j, width - 10, 25, "Menu_Hakkimizda_Aktif.png", "Menu_Hakkimizda_Pasif.png");
        menuItems[2] = new SplitPanel(2, this, i + 180, j, width - 10, 25, "Menu_Yardim_Aktif.png", "Menu_Yardim_Pasif.png");
        // One tile per 110 pixels of height plus two spares, so tiles can wrap while scrolling,
        // e.g. height 220 gives four tiles.
        backgroundTiles = new ImageWidget[2 + height/110];
        for (int x = 0; x < backgroundTiles.length; x++) {
        	backgroundTiles[x] = new ImageWidget(6 + x, this, 0, 0, 0, 0);
            backgroundTiles[x].setImagePath("background.png");
            backgroundTiles[x].setPosition(posX + (width - backgroundTiles[x].width) / 2, posY + (110 * x));
            addWidget(backgroundTiles[x]);
        }
        // Each line row has 2 + height/10 pieces, placed 10 pixels apart from x = 0.
        lineTop = new ImageWidget[2 + height/10];
    	lineBottom = new ImageWidget[lineTop.length];
    	lineMiddle = new ImageWidget[lineTop.length];
        for (int x = 0; x < lineTop.length; x++) {
        	lineTop[x] = new ImageWidget(6 + x, this, 10*x, menuItems[0].posY - 11, 0, 0);
        	lineTop[x].setImagePath("Menuline_Ust.png");
        	lineBottom[x] = new ImageWidget(6 + x, this, 10*x, menuItems[0].posY + 92, 0, 0);
        	lineBottom[x].setImagePath("Menuline_Alt.png");
        	lineMiddle[x] = new ImageWidget(6 + x, this, 10*x, menuItems[0].posY - 6, 0, 0);
        	lineMiddle[x].setImagePath("Menuline_Orta.png");
            addWidget(lineTop[x]);
            addWidget(lineBottom[x]);
            addWidget(lineMiddle[x]);
        }
        setLabels(labelSelect, labelExit);
        addWidget(menuItems[0]);
        addWidget(menuItems[1]);
        addWidget(menuItems[2]);
        menuItems[0].setNavigation(-1, 1, -1, -1);
        menuItems[1].setNavigation(0, 2, -1, -1);
        menuItems[2].setNavigation(1, -1, -1, -1);
        menuStartX = ((width - 80) / 2) + 360 + 80;
        setFocus(menuItems[0]);
    }

	protected final boolean handleAction(int key) {
		// Clears drag mode so the focus change this key causes starts the centring scroll.
		dragging = false;
		return super.handleAction(key);
	}

	public final void init() {
        super.init();
		startBackgroundScroll();
	}
	
	// Synchronized: the menu timer's thread and a drag both move the items.
	private synchronized void scrollMenu(int offset) {
		for (int i = 0; i < menuItems.length; ++i) {
			menuItems[i].setPosition(menuItems[i].posX + offset, menuItems[i].posY);
		}
	}
	
	private void startMenuScroll() {
		cancelTimer(menuTimer);
		TimerTask updateTask = new TimerTask() {
			public final void run() {
				stepMenuScroll();
			}
		};
		menuTimer = new Timer();
		menuTimer.scheduleAtFixedRate(updateTask, 5L, 5L);
	}
	
	protected final void onSoftLeft() {
		onSelect();
	}

	protected final void onSoftRight() {
		Cepvizyon.exit();
	}

	protected final void onSelect() {
		if (focusedWidget == menuItems[0]) {
			MainScreen.instance2.setPanel(MainScreen.instance2.recordPage);
			return;
        }
        if (focusedWidget == menuItems[1]) {
        	MainScreen.instance2.messagePage.showInfo();
			return;
        }
        if (focusedWidget == menuItems[2]) {
        	MainScreen.instance2.messagePage.showNotice();
			return;
        }
		onSoftRight();
	}

	protected final boolean handleDrag(int mx, int my) {
		int i = mx - lastX;
		// Items move only while the first item stays left of the centre x and the last item stays
		// right of it, so the row can't be dragged past either end.
		if (menuItems[0].posX + i < (width - 80) / 2 &&
				menuItems[-1 + menuItems.length].posX + i > (width - 80) / 2) {
			scrollMenu(i);
			for (int j = 0; j < menuItems.length; ++j) {
				// An item whose x lies between width/2 - 60 and width/2 - 20 takes focus; since
				// dragging is true, setFocus does not start the centring timer here.
				if (!(focusedWidget.equals(menuItems[j])) &&
						menuItems[j].posX > width / 2 - 60 && 
						menuItems[j].posX < width / 2 - 20) {
					setFocus(menuItems[j]);
				}
			}
		}
		// Stores the pointer position so the next drag delta is measured from here.
		setPressPoint(mx, my);
		requestRepaint();
		return true;
	}
	
	protected final boolean handlePress(int x, int y) {
		dragging = true;
		return super.handlePress(x, y);
	}

	public final boolean stepMenuScroll() {
		// Returns true while items are still moving toward the centre; once the focused item is
		// centred the timer is cancelled and false is returned.
		if (focusedWidget.posX != (width - 80) / 2) {
			if (focusedWidget.posX > (width - 80) / 2) {
				scrollMenu(-1);
			} else if (focusedWidget.posX < (width - 80) / 2) {
				scrollMenu(1);
			}
			requestRepaint();
		} else {
			cancelTimer(menuTimer);
			return false;
		}
		return true;
	}

	public final void setFocus(Widget w) {
		super.setFocus(w);
		if (!dragging) {
			startMenuScroll();
		}
	}

	public final void animateTile(ImageWidget tile, int tilePos) {
		// A tile that has left the page is placed 110 pixels above the next tile in array order,
		// wrapping to index 0, e.g. with four tiles tile 3 goes above tile 0.
		if (tile.posX > width || tile.posY > height) {
	        tile.setPosition(tile.posX, backgroundTiles[(tilePos + 1) % backgroundTiles.length].posY - 110);
		} else {
	        tile.setPosition(tile.posX, tile.posY + 1);
		}
	}

	private void startBackgroundScroll() {
		cancelTimer(backgroundTimer);
		TimerTask updateTask = new TimerTask() {
			public final void run() {
		        for (int i = 0; i < backgroundTiles.length; ++i) {
		        	animateTile(backgroundTiles[i], i);
		        }
		        requestRepaint();
			}
		};
		backgroundTimer = new Timer();
		backgroundTimer.scheduleAtFixedRate(updateTask, 100L, 100L);
	}

	private static void cancelTimer(Timer timer) {
		if (timer != null) {
			timer.cancel();
		}
	}

	public final void update() {
		super.update();
		cancelTimer(backgroundTimer);
	}
}
