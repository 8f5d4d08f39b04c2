/*
 * Draws and drives a drop-down list built on ScrollableList: a caption, a field showing the
 * focused item's label and an arrow button, plus a list of up to visibleRows items that opens
 * below or above the box. computeLayout, run from init, picks the direction from screen room and
 * places the label, scroll bar and track; paint, paintItems and handlePress all branch on that
 * direction. The modified flag is the open state, toggled by key actions and presses. dirty is set
 * on a select key so update repaints once through handleCommand.
 */
package camera;

import javax.microedition.lcdui.Graphics;

public final class ComboBox extends ScrollableList {

	private int labelX;
	private int labelY;
	
	private String caption;
	
	/**
	 * True when the list expands below the box; chosen in computeLayout and read by painting and
	 * hit testing.
	 */
	protected boolean opensDown;
	/**
	 * Set by a select key action and cleared by the next update, which then repaints once.
	 */
	protected boolean dirty =false;

	/**
	 * The box is made two label lines high whatever height is passed. maxVisible is the number of
	 * rows that fit below the box, raised to the number that fit above it when that is larger.
	 * Example: screen height 320, posY 200, lineHeight 16, box height 40: (320-244)/16 = 4 below,
	 * 200/16 = 12 above, so 12.
	 */
	public ComboBox(int id, Panel panel, int posX, int posY, int width, int height, String caption) {
		super(id, panel, posX, posY, width, height);
		
		this.opensDown = false;
		
		this.setBounds(posX, posY, width, 2*(lineHeight+4));
		
		setLabel(caption);
		scrollY=this.posY+lineHeight;
		
		// compute number of visible items
		maxVisible = (MainCanvas.screenHeight - (this.posY+this.height+4))/lineHeight;
		
		if (maxVisible < this.posY/lineHeight)
			maxVisible = this.posY/lineHeight;
		
		// Starts with no visible rows; computeLayout reads visibleRows for both the direction and
		// the track height.
		visibleRows=0;
	}
	
	private static void logClose() {
		System.out.println("Combo OnClose");
	}

	private static void logExtended() {
		System.out.println("Combo OnExtended");
	}

	private static void logSelect() {
		System.out.println("Combo OnSelect");
	}

	/**
	 * Labels are truncated to leave room for the arrow button; the Task gets the item's list
	 * index, while the return value comes from the counter advanced by nextIndex.
	 */
	public final int addItem(String item) {
		super.nextIndex();
		items.addElement(new Task(truncateText(item, width-(height/2)-16), (items.size())));
		return (idCounter - 1);
	}

	/**
	 * Returns an empty string when the focus index is past the end, so an empty list paints a
	 * blank field.
	 */
	private String getSelectedText() {
		if (items == null || items.size() <= this.getFocusIndex())
			return "";
		
		Task task = (Task) items.elementAt(this.getFocusIndex());
		
		return task.label;
	}
	
	/**
	 * Select toggles the list and sets dirty so update() repaints once. The right soft key only
	 * closes an open list and returns false when it is closed, so the caller can use the key. While
	 * open, every other action is consumed even when no scroll happens.
	 */
	protected final boolean handleAction(int action) {

		// open or close the drop-down list
		if (action == MainCanvas.ACTION_SELECT) {
			modified = !modified;
			dirty=true;
			
			if (modified) {
				logExtended();
			} else {
				logClose();
				logSelect();
			}
			requestRepaint();
			return true;
		}
		
		// close an open list without toggling it
		if (action == MainCanvas.ACTION_SOFTRIGHT) {
			if (modified) {
				modified = false;
				logClose();
				requestRepaint();
				return true;
			} else
				return false;
		}
		
		// While open, navigation keys scroll the list and are consumed even when nothing moves; a
		// closed box passes them to the base list.
		if (modified) {
			if (scrollByKey(action)) {
				requestRepaint();
			}
			
			return true;
		}
		
		return super.handleAction(action);
	}
	
	/**
	 * Only called from update with a select action; the UP and DOWN cases repaint unconditionally.
	 */
	private boolean handleCommand(int action) {
		switch (action) {
			case MainCanvas.ACTION_UP:
				requestRepaint();
				return true;
			case MainCanvas.ACTION_DOWN:
				requestRepaint();
				return true;
			case MainCanvas.ACTION_SELECT:
				if (dirty) {
					dirty=false;
					requestRepaint();
				}
				return true;
			default:
				return false;
		}	
	}
	
	protected final void init() {
		computeLayout();
	}
	
	/**
	 * Selected boxes use orange text with blue-grey lines, unselected ones black text with grey.
	 * Only a selected, open box paints the list and scroll bar, growing the box by visibleRows-1
	 * lines downward from posY or upward by the same amount.
	 */
	public final void paint(Graphics g) {
		int x = posX + 2;
		int y = posY + 2 + lineHeight + 4;
		int tColor;
		int sColor;
		int lColor;
		
		if (selected) {
			tColor = 0xF06000;
			sColor = 0;
			lColor = 0xA9CBEC;
		} else {
			tColor = 0;
			sColor = 0x808080;
			lColor = 0xE0E0E0;
		}
		
		if (selected) {
			if (modified) {
				if (opensDown) {
					paintBox(g, posX, posY, width, height+2+lineHeight*(visibleRows-1));
				} else {
					paintBox(g, posX, posY-lineHeight*(visibleRows-1)-2, width, height+2+lineHeight*(visibleRows-1));
				}
				this.drawScrollBar(g);
				g.setColor(lColor);
				if (opensDown) {
					g.drawRect(x + 2, y-4, width-(height/2 + 6), lineHeight*visibleRows + 4);
				} else {
					g.drawRect(x + 2, y - 6-lineHeight*visibleRows, width-(height/2 + 6), lineHeight*visibleRows + 4);
				}
				paintItems(g);
			} else
				paintBox(g, posX, posY, width, height);
		}
		
		// The caption sits on the top line when opening down and on the lower line when opening
		// up, leaving the other line for the field at labelY.
		g.setColor(tColor);
		if (opensDown)
			g.drawString(caption, posX+4, posY+4, Graphics.TOP | Graphics.LEFT);
		else
			g.drawString(caption, posX+4, y, Graphics.TOP | Graphics.LEFT);
		
		// The current choice is shown only while the list is closed, since the open list already
		// shows it.
		if (!selected || !modified) {
			g.setColor(0xFFFFFF);
			g.fillRect(x + 2, labelY, width-(height/2 + 6), lineHeight);
			g.setColor(lColor);
			g.drawRect(x + 2, labelY, width-(height/2 + 6), lineHeight);
			g.setColor(sColor);
			g.drawString(getSelectedText(), x + 6, labelY + 4, Graphics.TOP | Graphics.LEFT);
		}
		
		drawButton(g, labelX, labelY);
	}
	
	/**
	 * Draws nine 1-by-3-pixel strokes, each one pixel further right: yy steps five times one way,
	 * then four times back, forming a V. With xChange -1 the V is flipped to point up, and yy
	 * starts 4 lower to keep it inside the button.
	 */
	private void drawArrow(Graphics g, int size, int x, int y) {
		int i, xChange=1;
		int xx = x + width-size-2 + (size-9)/2 ;
		int yy = y + (size-7)/2 ;
		
		if (!opensDown) {
			xChange = -1;
			yy += 4;
		}
		
		if (selected) {
			g.setColor(0xF06000);
		} else {
			g.setColor(0x808080);
		}
		
		for (i = 0; i < 5; i++)
			g.drawRect (xx++, yy+=xChange, 0, 2);
		
		for (i = 0; i < 4; i++)
			g.drawRect (xx++, yy-=xChange, 0, 2);
	}
	
	/**
	 * Paints a lineHeight-sized square at the right end of the box with bevelled corners.
	 * Unselected, every edge is the same light grey; selected, the top-left edges are light blue
	 * and the bottom-right dark blue.
	 */
	private void drawButton(Graphics g, int x, int y) {
		g.setColor(0xFFFFFF);
		g.fillRect(x + width-lineHeight-1, y + 1, lineHeight-1, lineHeight - 1);

		// top and left edges
		g.setColor(0xE0E0E0);
		if (selected) {
			g.setColor(0xA9CBEC);
		}
		// top line
		g.drawRect(x + width-lineHeight, y, lineHeight-4, 0);
		// top left point
		g.drawRect(x + width-lineHeight-1, y + 1, 0, 0);
		// top right point
		g.drawRect(x + width-3, y + 1, 0, 0);
		// left border
		g.drawRect(x + width-lineHeight-2, y + 2, 0, lineHeight-4);
		
		// bottom and right edges
		if (selected)
			g.setColor(0x2A4E90);
		//bottom line
		g.drawRect(x + width-lineHeight, y+lineHeight, lineHeight-4, 0);
		// right border
		g.drawRect(x + width-2, y + 2, 0, lineHeight-4);
		// left point
		g.drawRect(x + width-lineHeight-1, y - 1+lineHeight, 0, 0);
		// right point
		g.drawRect(x + width-3, y + lineHeight-1, 0, 0);
		
		drawArrow(g, lineHeight, x, y);
	}

	/**
	 * Draws min(item count, visibleRows) labels starting at scrollOffset, with a highlight box
	 * behind row focusOffset and the focused item in orange. Items from scrollOffset up to that
	 * count must exist, or elementAt throws.
	 */
	protected final void paintItems(Graphics g) {
		if (!selected)
			return;
		
		Task t;
		int i, tmp=0, xx = 0, yy;
		int h=height/2;
		int tHeight = lineHeight*visibleRows;
		
		if (opensDown)
			yy = posY + h;
		else
			yy =  posY - tHeight + h;

		if (items != null) {
			tmp = items.size()<visibleRows?items.size():visibleRows;
		}
		
		paintBox(g, posX+6, yy+(focusOffset*lineHeight), width-h-16, lineHeight);
		
		for (i=0;i<tmp;i++) {
			if (items != null) {
				t = (Task) items.elementAt(scrollOffset + i);
				if (scrollOffset + i == this.getFocusIndex())
					g.setColor(0xF06000);
				else
					g.setColor(0);
				
				if (t!=null)
					g.drawString(t.label, posX+8, yy+lineHeight*i+2, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	protected final void drawScrollBar(Graphics g) {
		if (selected) super.drawScrollBar(g);
	}
	
	/**
	 * i is the visible row under the press. Example opening down, posY 100, height 40, lineHeight
	 * 16: y 150 gives (150-122)/16 = 1, the second row; integer division truncates toward zero, so
	 * y 110 also gives 0. A press on a row left of the scroll bar picks it and closes the list.
	 */
	protected final boolean handlePress(int x, int y) {
		Widget focused=parent.focusedWidget;
		int i=(y - (posY + height/2+2)) / lineHeight;
		
		if (!opensDown)
			i=(y - ((posY - ((visibleRows-1)*lineHeight))) - 4) / lineHeight;
		
		if (modified && x<scrollX && i>=0 && i<visibleRows) {
			focusOffset=i;
			modified=false;
			return true;
		}
		
		// When the base list does not take the press, a closed box consumes only presses inside
		// it. An open box treats presses in the expanded area as scroll-bar clicks and records
		// where a drag starts.
		if (!super.handlePress(x, y)) {
			if (!modified) {
				return isInside(x, y ,posX, posY, width, height);
			} else if (!opensDown && isInside(x, y, posX, posY-((visibleRows-1)*lineHeight), width, height+lineHeight*(visibleRows-1))) {
				handleScrollClick(x, y);
				dragStart=scrollOffset;
				setPressPoint(x, y);
			} else if (opensDown && isInside(x, y, posX, posY, width, height+lineHeight*(visibleRows-1))) {
				handleScrollClick(x, y);
				dragStart=scrollOffset;
				setPressPoint(x, y);
			}
		} else if (focused.equals(this)){
			if (modified) {
				logSelect();
				logClose();
			} else {
				logExtended();
			}
			if (	opensDown&&isInside(x, y, posX, posY, width, height/2) ||
					(!opensDown&&isInside(x, y, posX, posY+height/2, width, height/2) ||
							isInside(x, y, posX+width-lineHeight-2, labelY, lineHeight, lineHeight)) ) {
				modified=!modified;
			}
		} else {
			modified = false;
		}
		
		return true;
	}
	
	/**
	 * Opens down when the list fits below. Otherwise it opens up if it fits above, or else up when
	 * the box's middle is in the lower half of the screen. Example: screen 320, posY 250, height
	 * 40, lineHeight 16, visibleRows 5: 250+40+80 = 370 reaches the bottom and 250-80 = 170 fits,
	 * so it opens up and labelY becomes posY+4.
	 */
	private void computeLayout() {
		
		if (this.posY+height+lineHeight*visibleRows >= MainCanvas.screenHeight) {
			if (this.posY-lineHeight*visibleRows >=0)
				this.opensDown = false;
			else if (this.posY+height/2 >= MainCanvas.screenHeight/2)
					this.opensDown = false;
			else this.opensDown = true;
		} else
				this.opensDown = true;
	
		this.labelX = this.posX;
		this.labelY = this.posY+(lineHeight+2);
		
		if (!opensDown)
			this.labelY += -(lineHeight)+2;
		
		// The scroll bar sits inside the right edge; its track spans visibleRows-1 lines minus
		// both arrow images and 4 pixels.
		this.scrollX = posX+width-upArrow.getHeight()-lineHeight/2;

		if (opensDown)
			this.scrollY = posY+upArrow.getHeight()+2+height-2;
		else
			this.scrollY = posY+upArrow.getHeight()-lineHeight*(visibleRows-1)+2;
		
		this.trackHeight=lineHeight*(visibleRows-1)-(upArrow.getHeight()+downArrow.getHeight()+4);
	}

	public final void setLabel(String l) {
		this.caption = l;
	}
	
	/**
	 * Indexes at or past the item count are ignored. A larger index is put on the last visible
	 * row: with visibleRows 5, index 7 gives focusOffset 4 and scrollOffset 3, while index 2 gives
	 * focusOffset 2 and scrollOffset 0.
	 */
	public final void setSelectedIndex(int index) {
		if (items==null)
			return;
		
		if (index < items.size()) {
			if (index >= visibleRows-1) {
				focusOffset=visibleRows-1;
				scrollOffset = index - focusOffset;
			} else {
				focusOffset=index;
				scrollOffset = 0;
			}
		}
	}
	
	/**
	 * Goes through handleCommand so that a pending select clears dirty and repaints exactly once.
	 */
	protected final void update() {
		handleCommand(MainCanvas.ACTION_SELECT);
	}
}
