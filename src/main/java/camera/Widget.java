/*
 * Base for on-screen elements: bounds, visibility, selection, a shared small system font and four
 * neighbour ids for arrow-key navigation. Direction actions ask the parent panel to focus the
 * matching neighbour id. A press inside the bounds records the point and takes focus, and hitTest
 * succeeds only on a visible, selected widget. requestRepaint goes through the parent panel, or
 * through the main screen when there is no parent.
 */
package camera;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Widget {

    public final int id;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int lastY;
    public int lastX;
    public int lineHeight;
    protected boolean visible;
    public boolean selected;
    protected static Font font;
    public boolean modified = false;
    public Panel parent;
    
    /**
     * These are neighbour ids, and -1 means none. selectById returns false for -1, so that action
     * stays unhandled.
     */
    protected int leftKey;
    protected int rightKey;
    protected int upKey;
    protected int downKey;

    public final boolean isVisible() { return visible; }
    
    /**
     * All edges count as outside, so a box at 0 with width 10 accepts x 1..9.
     */
    protected static boolean isInside(int x, int y, int sX, int sY, int w, int h) {
    	return x > sX && x < sX+w && y > sY && y < sY+h;
    }

    public Widget(int id, Panel parent) { 
        this.id = id;
        this.parent = parent;
        this.visible = true;
        rightKey = leftKey = downKey = upKey = -1;
        // Every construction reloads the shared static font. lineHeight is the font height plus 4.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = font.getHeight()+4;
    }
    
    protected abstract void update();
    protected abstract void init();
    
    protected boolean handleAction(int action) {
    	boolean handled = false;
        switch (action) {
	        case MainCanvas.ACTION_DOWN:
	        	handled = parent.selectById(downKey); 
	        	break;
	        case MainCanvas.ACTION_UP:
	        	handled = parent.selectById(upKey); 
	        	break;
	        case MainCanvas.ACTION_LEFT:
	        	handled = parent.selectById(leftKey); 
	        	break;
	        case MainCanvas.ACTION_RIGHT:
	        	handled = parent.selectById(rightKey); 
	        	break;
        }
        return handled;
    }
    
    public final void setVisible(boolean yes) {
        if(visible == yes) return;
        this.visible = yes;
        requestRepaint();
    }

    public final void deselect() { selected = false; }
    protected final void select() { selected = true; }

    protected void paint(Graphics g) {
    	
    	// highlight
        if(selected) paintBox(g, posX, posY, width, height);
    }
    
    /**
     * Fills the box with white, then draws either a blue frame with shaded bottom bands when
     * selected or a grey outline when not.
     */
    public final void paintBox(Graphics g, int x, int y, int w, int h) {
    	
    	g.setColor(0xFFFFFF);
      	g.fillRect(x, y, w, h);
      	
    	if(selected) {
        	g.setColor(0xA9CBEC);
        	g.drawRect(x+1, y, w-2, 0);
        	g.drawRect(x, y+1, 0, h-2);
        	g.setColor(0xE1F0FA);
        	g.drawRect(x+1, y+h-7, w-1, 1);
        	g.setColor(0xD2E6FA);
        	g.drawRect(x+1, y+h-5, w-1, 1);
        	g.setColor(0xC4E1FF);
          	g.drawRect(x+1, y+h-3, w-1, 2);
        	g.setColor(0x2A4E90);
        	g.drawRect(x+1, y+h, w-1, 0);
        	g.drawRect(x+w, y+1, 0, h-2);
        } else {
        	g.setColor(0xe0e0e0);
        	g.drawRect(x, y, w, h);
        }
    }
    
    protected boolean handleDrag(int x, int y) { return false; };
    
    protected boolean handlePress(int x, int y) { 
    	// The parent records the press point even when the press misses this widget.
    	parent.setPressPoint(x, y);
    	if(!isVisible() || !isInside(x, y, posX, posY, width, height)) return false;
    	setPressPoint(x, y);
		parent.setFocus(this);
    	return true;
    }
    
    protected boolean hitTest(int x, int y) { 
    	if(!isVisible() || !selected || !isInside(x, y, posX, posY, width, height)) return false;
    	return true;
    }
    
    public void setPosition(int x, int y) { this.posX = x; this.posY = y; }
    public void setBounds(int x, int y, int w, int h) { posX = x; posY = y; width = w; height = h; }
    protected final void setPressPoint(int x, int y) { lastX = x; lastY = y; }
    
    public final void requestRepaint() {
    	if(parent != null) parent.repaintRegion(posX, posY, width, height);
    	else MainScreen.instance2.repaint();
    }
    
    public final void setNavigation(int leftId, int rightId, int upId, int downId) {
        upKey = upId;
        downKey = downId;
        leftKey = leftId;
        rightKey = rightId;
    }
}
