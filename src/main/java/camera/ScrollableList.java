package camera;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* abstract list-driven widget */
public abstract class ScrollableList extends Widget  {
	/* unique item id generator */
	protected int idCounter=0;
	/**
	 * visble scroll items,scroll offset
	 * and focused item position inside the visible range,
	 * scroll in real list coordinates
	 */
	protected int visibleRows=0;
	/**
	 * Kept in 0..items.size()-visibleRows; focusOffset stays in 0..visibleRows-1.
	 */
	protected int scrollOffset=0;
	public int focusOffset=0;
	
	/**
	 * Zero unless a subclass sets it, and then nextIndex adds no rows.
	 */
	protected int maxVisible=0;
	protected Vector items;
	/** scroll-buttons support **/
	protected boolean dragging;
	protected int dragStart=0;
	protected int trackHeight=0;
	protected int scrollX=0;
	protected int scrollY=0;
	
	/**
	 * Shared by all lists and reloaded by each constructor; a failed load leaves them null, while
	 * updateScrollBounds reads their sizes.
	 */
	protected static Image upArrow;
	protected static Image downArrow;
	
	/* sets the bounds and loads the arrow images */
	public ScrollableList(int id,Panel p,int x,int y,int w,int h) {
		super(id,p);
		// Widget's setBounds, not the final override here, so updateScrollBounds does not read the
		// arrow images before loadImages.
		super.setBounds(x,y,w,h);
		loadImages();
	}
	/* data model */
	/* creates the item vector if needed, grows the visible rows up to maxVisible
	 * and returns the next item id */
	public final int nextIndex() {
		if (items==null) items=new Vector();
		
		// One more row per item until maxVisible.
		if (visibleRows<maxVisible) visibleRows++;
		return idCounter++;
	}
	public final int getFocusIndex() {
		return scrollOffset+focusOffset;
	}
	protected final void resetScroll() {
		scrollOffset=0;
		focusOffset=0;
	}
	/* select toggles the modified flag */
	protected boolean handleAction(int action)  {
		if(action==MainCanvas.ACTION_SELECT) { modified=!modified; return true; }
		return super.handleAction(action);
	}
	protected static void loadImages() {
		try {
			downArrow=MainCanvas.loadImage("altOk.PNG");
			upArrow=MainCanvas.loadImage("ustOk.PNG");
		} catch(Exception ex) {
			/* images stay unset on error */
		}
	}
	protected final boolean scrollByKey(int action) {
		switch (action){
			case MainCanvas.ACTION_UP: {
				// Moves the focus inside the page first, then scrolls; returns true even at the
				// top, so the key is consumed.
				if (focusOffset>0) focusOffset--; else if (scrollOffset>0) scrollOffset--;	
			} return true;
						
			case MainCanvas.ACTION_DOWN: {
				// Same downward; stops once the last row shows the last item.
				if (focusOffset<visibleRows-1) focusOffset++; else if (items!=null&&scrollOffset<items.size()-visibleRows) scrollOffset++;
			} return true;
		}
		return false;
	}
	public static String truncateText(String txt,int winW)	{
		/* return substring that fits on a winW pixels */
		final int l=txt.length();
		int i=0;
		// i ends one past the character whose width reached winW.
		for (int w=0;w<winW&&i<l;w+=Widget.font.charWidth(txt.charAt(i++)));
		
		if (i==l) return txt; else{
			/* "..." at the end marks a truncated text */
			if(l<4||i<4) return "..."; else {
				// Keeps i-3 characters: i=10 gives the first 7 plus "...". An empty txt comes back
				// unchanged; winW of 0 or less gives "..." for any other text.
				txt=txt.substring(0,i-2);
				return txt.substring(0,txt.length()-1)+"...";
			}
		}
	}
	/* ----------- real paint code goes below */
	public void paint(Graphics g) {
		/* framebox */
		super.paint(g);
		if (!selected)
			g.setColor(0xE0E0E0);
		drawScrollBar(g);	
		paintItems(g);
	}
	/* draws the visible items */
	abstract protected void paintItems(Graphics g);
	/* ----------- scroll code */
	protected void drawScrollBar(Graphics g) {
		// Hidden while every item fits.
		if (items==null||items.size()<=visibleRows) return;
		
		g.setColor(0x2A4E90);
		/* thumb position follows scrollOffset */
		g.drawRect(scrollX+1,scrollY+trackHeight*scrollOffset/items.size(),4,trackHeight*visibleRows/items.size());
		g.setColor(0x808080);
		g.fillRect(scrollX+2,scrollY,3,trackHeight);

		// Up arrow sits above the track (BOTTOM anchor), down arrow below it.
		g.drawImage(upArrow,scrollX-1,scrollY-1,Graphics.BOTTOM|Graphics.LEFT);
		g.drawImage(downArrow,scrollX-1,scrollY+2+trackHeight,Graphics.TOP|Graphics.LEFT);
	}
	protected boolean handleDrag(int x,int y) {
		/* only while the thumb is being dragged */
		if (!dragging) return false;
		
		/* diff is relative to all list */
		final int y2=((y-lastY)*100)/(trackHeight*100/items.size());
		// y2 counts rows moved since lastY; pixels per item are scaled by 100 to keep the
		// fraction: trackHeight 100 and 20 items give 500, so 15 pixels move 3 rows. Clamped to
		// 0..items.size()-visibleRows.
		if (dragStart+y2<0) { 
			scrollOffset=0;
		} else if (dragStart+y2>items.size()-visibleRows) {
			if (scrollOffset!=items.size()-visibleRows) scrollOffset=items.size()-visibleRows;
		} else {
			if (scrollOffset!=(dragStart+y2)) scrollOffset=(dragStart+y2);
		}
		parent.requestRepaint();
		return true;
	}
	protected boolean handlePress(int x,int y) {
		dragging=false;
		if (!super.handlePress(x,y)) return false;
		
		// Only for presses the base class accepts; returns true even when no scroll part was hit.
		handleScrollClick(x,y);
		// handleDrag offsets from this start.
		dragStart=scrollOffset;
		return true;
		
	}
	/* handy stuff */
	public final boolean handleScrollClick(int x,int y) {
		// Only the column right of scrollX, and only while the bar shows (as in drawScrollBar).
		if (x<scrollX||items==null||items.size()<=visibleRows) return false;
				// Checked in order: arrows, thumb (starts a drag), then the track above or below
				// the thumb, which pages by visibleRows.
				if (isInside(x,y,scrollX,scrollY-upArrow.getHeight()-2,upArrow.getWidth()+4,upArrow.getHeight())) {
					/* click on uparrow */	
					if (scrollOffset>0) scrollOffset--;
				} else
				if (isInside(x,y,scrollX,scrollY+trackHeight,downArrow.getWidth()+4,downArrow.getHeight())) {
					/* click on downarrow */
					if (scrollOffset<items.size()-visibleRows) scrollOffset++;
				} else
				if (isInside(x,y,scrollX,scrollY+(trackHeight*scrollOffset)/items.size(),upArrow.getWidth()+4,(trackHeight*visibleRows)/items.size())) {
					/* start drag */
					dragging=true;
				} else
				if (y<scrollY+(trackHeight*scrollOffset)/items.size()&&y>=scrollY) {
					/* click above bar */
					/* go one page up */
					scrollOffset-=visibleRows;
					if (scrollOffset<0) scrollOffset=0;
				} else
				if (y>scrollY+(trackHeight*(scrollOffset+visibleRows))/items.size()&&y<(scrollY+trackHeight)) {
					/* go one page down */
					scrollOffset+=visibleRows;
					if (scrollOffset>items.size()-visibleRows) scrollOffset=items.size()-visibleRows;
				} else return false;
		return true;
	}

	/** update visibleRows and the scrollbar bounds after a size change */
	protected final void updatePageSize() {
		// Unlike ListMenu.setupPage, uses the full height.
		visibleRows=(height)/lineHeight;
		if (items!=null&&visibleRows>items.size()) visibleRows=items.size();
		updateScrollBounds();
	}
	public final void setBounds(int x,int y,int w,int h) {
		super.setBounds(x,y,w,h);
		updatePageSize();
	}
	
	public final void updateScrollBounds() {
		// The arrow height also serves as the column width.
		scrollX=posX+width-upArrow.getHeight()-2;
		scrollY=posY+upArrow.getHeight()+2;
		
		/* the track excludes both arrow images */
		trackHeight=height-(upArrow.getHeight()+downArrow.getHeight()+4);
	}
}
