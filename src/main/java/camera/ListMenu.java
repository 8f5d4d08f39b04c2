package camera;

import javax.microedition.lcdui.Graphics;

/**
 * Menu list drawn at the bottom of the screen; an item whose Task has next shows that menu as a
 * submenu while open is set.
 */
public final class ListMenu extends ScrollableList {
	/** id of the parent's focused widget when the menu was opened */
	private static int openerId=-1;
	/**
	 * Flags summed by updateFlags: 2 up arrow, 5 down arrow, 7 both.
	 */
	private int arrows=0;
	protected boolean showKeys;
	
	public ListMenu(int id,Panel p,boolean keys) { 
		super(id,p,0,0,MainScreen.screenWidth-10,MainScreen.screenHeight);
		showKeys=keys;
		// E.g. height 200 and lineHeight 20 give 8; nextIndex grows visibleRows up to this.
		maxVisible=height/lineHeight-2;
		// items is still null here, so visibleRows starts at 0 and each addItem adds one row.
		setupPage(0,0,MainScreen.screenWidth-10,MainScreen.screenHeight);
	}
	public final int addItem(String name) {
		/* creates the item vector if needed and grows the visible rows */
		final int index=super.nextIndex();
		/* if there's softkeys on screen, leave room */
		if (showKeys) items.addElement(new Task(truncateText(name,width-8-posX-25),index));
		 else
		items.addElement(new Task(truncateText(name,width-8-20-15),index));
		return index;
	}
	private boolean returnFocus() {
		if (parent!=null) {
			parent.selectById(openerId);
			return true;
		}
		return false;
	}
	private void drawArrows(Graphics g,int w,int h) {
		final int size=(lineHeight-4)/2;
		int px=(w/2)-size;
		int py=h-(2*size)-1;
	
        g.setColor(0xffffff);
        // down arrow
 	    if (arrows==5||arrows==7) g.fillTriangle(px,py+size,px+(2*size),py+size,px+size,py+2*size);
 	    // up arrow
 	    if (arrows==2||arrows==7)  g.fillTriangle(px,py-1+size,px+(2*size),py-1+size,px+size,py-1);
	}
	private void drawSubmenu(Graphics g) {
		if (items==null||items.size()==0) {
			return;
		}
		
		Task t=(Task)items.elementAt(getFocusIndex());
		if (t.next!=null&&t.next.items!=null&&t.open) {
			// Rows below the focus; vis lines are left out of the submenu height, at least 2.
			// visibleRows 8, focusOffset 2 and 3 items give space 6, vis 4.
			final int space=visibleRows-focusOffset;
			final int size=t.next.items.size();
			
			int vis=2;
			if (space>size) {
				vis=space-(size-1);
			}
			
			final int winX=posX+20;
			final int winY=lineHeight+2;
			final int winW=width-20-2;
			final int winH=height-(lineHeight*vis);
			// After setupPage the submenu sits at winY, so later paints skip the re-layout.
			if (t.next.posY!=(lineHeight+2)) t.next.setupPage(winX,winY,winW,winH);
			
			t.next.paint(g);
		}
		
	}
	
	protected final boolean handleAction(int action) {
		if (items==null) return false;
		Task t=(Task)items.elementAt(getFocusIndex());
		
		if (action==MainCanvas.ACTION_SOFTRIGHT) {
			if (returnFocus()) return true;
		} else {
			/* an open submenu gets the action first */
			if (t.next!=null&&t.open) {
				// The submenu consumes the action first; the right soft key never reaches it.
				if (t.next.handleAction(action)) return true;
			}
			
		}
		if (action==MainCanvas.ACTION_SOFTLEFT||action==MainCanvas.ACTION_SELECT) { 
			/* without a submenu, reset and select.
			 * with a submenu, select it when open, else open it */
			
			if (t.next==null) {
				enterItem(); returnFocus(); return true;
			} else {
				// On a closed submenu the first press opens it and the second selects.
				if (t.open)	returnFocus();	else t.openSubmenu();
			}
			return true;
		}
		
		return handleCommand(action,t);
	}
	protected final void init() {
		/* reset the scroll position and close all submenus */
		resetScroll();
		// Needs parent set; the id is kept for returnFocus().
		openerId=parent.focusedWidget.id;
		for (int i=0;i<items.size();i++) ((Task)items.elementAt(i)).open=false;
	}
	private boolean handleCommand(int action,Task t) {
		// Up and down scroll first, so they never reach the switch.
		if (super.scrollByKey(action)) { 
			return true;
		} else {
			switch (action) {
			
				case MainCanvas.ACTION_LEFT: {
					/* with softkeys shown, close the submenu */
					if (showKeys) t.open=false; else return false;
				} return true;
			
				case MainCanvas.ACTION_RIGHT: {
					/* open the submenu if there is one */
					if (t.next!=null) t.openSubmenu();
					// Consumed even when there is no submenu.
					return true;
				}
				
			}
		}
		return false;
	}
	private void enterItem() {
		parent.onEnter();
	}
	public final void paint(Graphics g) {
		if (items==null) return;
		
		final Task t=(Task)items.elementAt(getFocusIndex());
		
		updateFlags();
		// Anchored to the bottom with one line kept free: posY 0, height 200, lineHeight 20 and 5
		// rows give winY 72 and a box 108 high.
		final int winY=posY+height-lineHeight*(visibleRows+1)-8;
		
		paintBox(g,posX,winY,width,8+lineHeight*visibleRows);
		if (showKeys) {
			g.setColor(0x2A4E90);
			g.fillRect(0,height-lineHeight,MainCanvas.screenWidth,lineHeight);
			
			g.setColor(0xffffff);
			g.drawString(Panel.labelSelect,2,MainCanvas.screenHeight-2,Graphics.BOTTOM|Graphics.LEFT);
			g.drawString(Panel.labelCancel,MainCanvas.screenWidth-2,MainCanvas.screenHeight-2,Graphics.BOTTOM|Graphics.RIGHT);
			// The softkey-bar arrows are hidden while a submenu is open.
			if (!t.open) drawArrows(g,width,height);
		}
		
		paintBox(g,posX,winY+4+lineHeight*focusOffset,width-2,lineHeight);
		
		paintItems(g);
		
		// Drawn after the items so the submenu covers them.
		drawSubmenu(g);
		
		if (!showKeys) {
			g.setColor(0x000000);
			drawArrows(g,MainCanvas.screenWidth,MainCanvas.screenHeight);
		}
		
	}
	protected final void paintItems(Graphics g){
		g.setColor(0x000000);
		final int lx=posX+8;
		final int ly=posY+height-lineHeight*visibleRows-6;
		
		for (int i=0;i<visibleRows;i++) {
		// Assumes scrollOffset+visibleRows is at most items.size().
		final Task t=(Task)items.elementAt(scrollOffset+i);
			if (scrollOffset+i==getFocusIndex()) g.setColor(0xF06000); else g.setColor(0x0);
			g.drawString(t.label,lx,ly+lineHeight*i,Graphics.BOTTOM|Graphics.LEFT);
			if (t.next!=null) {
				final int size=(lineHeight/2-1);
				g.fillTriangle(width-4-size,ly+lineHeight*i-2*size,
							width-4-size,ly+lineHeight*i,
							width-4,ly+lineHeight*i-size);
			}
		}
	}
	protected final boolean handlePress(int x,int y) {
		final int h=MainCanvas.screenHeight;
		final int w=MainCanvas.screenWidth;
		
		Task t=(Task)items.elementAt(getFocusIndex());
		/* check the softkey buttons first: left half, then right half */
		if (isInside(x,y,0 ,h-lineHeight,w/2,lineHeight)) 
			return handleAction(MainCanvas.ACTION_SOFTLEFT);
		if (isInside(x,y,w/2,h-lineHeight,w/2,lineHeight))
			return handleAction(MainCanvas.ACTION_SOFTRIGHT);
		
		// Softkeys win over an open submenu; the submenu then gets the press before the rows.
		if (t.next!=null&&t.open) {
			if (t.next.handlePress(x,y)) return true;
		}
		
		// Row index counted from the list top at winY+4; x<scrollX keeps scrollbar taps out.
		final int py=(y-(height+posY-lineHeight*(visibleRows+1)-4))/lineHeight;
		if (x<scrollX&&py>=0&&py<visibleRows) { 
			focusOffset=py;
			return handleAction(MainCanvas.ACTION_SELECT); 
		}
		
		return false;
	}
	protected final void update() {
	}
	private void updateFlags() {
		arrows=0;
		if (items==null) return;
		
		/* 2 for uparrow when scrolled down */
		if (scrollOffset!=0) arrows +=2;
		
		/* 5 for downarrow when more items below */
		if (scrollOffset+visibleRows<items.size()) arrows +=5;
		
	}
	private void setupPage(int x,int y,int w,int h) {
		super.setBounds(x,y,w,h);
		// Overrides what updatePageSize just set, one line less: height 200 and lineHeight 20 give
		// 9, or items.size() when all fit (0 without items).
		visibleRows=(height)/lineHeight-1;
		
		if (items==null||items.size()<=visibleRows) {
			visibleRows=(items==null)?0:items.size();
		}
	}

}
