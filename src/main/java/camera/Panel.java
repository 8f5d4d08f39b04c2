/*
 * Abstract screen that holds child widgets, tracks one focused child and draws a bottom bar with
 * the two soft-key labels. The canvas feeds input into handleAction, handlePress, handleDrag and
 * hitTest. The focused child gets the first chance, and unhandled soft-key or select actions go to
 * the subclass callbacks. setFocus deselects the old child, and the focused one is painted last so
 * it sits on top. Repaint requests reach the canvas only while this panel is current.
 */
package camera;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Panel extends Widget {
	
	public static final String labelBack;
	public static final String labelOk;
	public static final String labelExit;
	public static final String labelSelect;
	public static final String labelCancel;
	public static final String labelMenu;
	public static final String labelSave;
	public static final String labelActivate;

    public int backColor;
    private Vector children;
    public Widget focusedWidget;
    public Panel previous;
    public ListMenu menu;
    /**
     * This is captured once when the class loads, so MainCanvas must already be constructed by
     * then.
     */
    private static final MainCanvas canvas = MainCanvas.instance;
    public String rightLabel;
    public String leftLabel;
    public int labelY;

    public Panel(int id, int x, int y, int width, int height, int backColor) {
        super(id, null);
        super.setBounds(x, y, width, height);
        this.backColor = backColor;
        // It starts pointing at itself, and MainCanvas.setPanel overwrites it with the panel shown
        // before or with null.
        previous = this;
        rightLabel = leftLabel = "";
        // The label row sits one line above the bottom of the panel's height.
        labelY = height - lineHeight;
    }
    
    public final void addWidget(Widget widget) {
        if(widget == null) return;
        if(children == null) children = new Vector();
        children.addElement(widget);
        // Adopting the widget makes its selectById, setFocus and repaint calls go through this
        // panel.
        widget.parent = this;
    }
    
    public final boolean selectById(int id) {
    	// Returns false for -1 and for an id no child has. Any other id reports the action as handled.
    	if(id != -1) {
	        Widget t = findWidget(id);
	        if(t == null) return false;
			setFocus(t);
			return true;
        }
    	return false;
    }
    
    /**
     * A linear search that returns the first child whose id matches.
     */
    protected final Widget findWidget(int id) {
        Enumeration list = children.elements();
        Widget widget = null;
        while(list.hasMoreElements()) {
            try { widget = (Widget) list.nextElement(); } catch(Exception e) { widget = null; }
            if(widget.id == id) return widget;
        }
        return null;
    }
    
    /**
     * The focused child handles directions through its neighbour ids, so only actions it rejects
     * fall through here. Soft keys and select always count as handled, and anything else returns
     * false.
     */
    protected boolean handleAction(int action) {
        if(focusedWidget != null && focusedWidget.handleAction(action)) return true;
        switch(action) {
        case MainCanvas.ACTION_SOFTLEFT:
        	onSoftLeft();
        	return true;
        case MainCanvas.ACTION_SOFTRIGHT:
        	onSoftRight();
        	return true;
        case MainCanvas.ACTION_SELECT:
        	onSelect();
        	return true;
        }
        return false;
    }

    /**
     * This path serves key repeats. Soft keys and select are refused so they never fire
     * repeatedly, and every other action goes on to handleAction.
     */
    protected final boolean dispatchKey(int action) { 
    	if(action == MainCanvas.ACTION_SOFTRIGHT) return false;
    	if(action == MainCanvas.ACTION_SOFTLEFT) return false;
    	if(action == MainCanvas.ACTION_SELECT) return false;
    	return handleAction(action);
    }
    
    protected final boolean openMenu() {
    	// Opening needs a menu with items. The menu is reinitialised before it takes
    	// focus.
    	if(menu == null || menu.items == null) return false;
    	menu.init();
		setFocus(menu);
		requestRepaint();
		return true;
    }
    
    /**
     * The widget must be non-null. The old focus is deselected first, so through this path only
     * one child shows as selected.
     */
    public void setFocus(Widget widget) {
    	if(focusedWidget != null) focusedWidget.deselect();
    	focusedWidget = widget;
		focusedWidget.select();
    }
    
    /**
     * MainCanvas.setPanel calls this each time the panel becomes current. Every child is
     * re-initialised, the remembered focus is reselected, and then a repaint is requested.
     */
    protected void init() {
        if(children != null) {
            Enumeration list = children.elements();
            Widget widget = null;
            while(list.hasMoreElements()) {
                try { widget = (Widget) list.nextElement(); } catch(Exception e) { widget = null; }
                if(widget != null) widget.init();
            }
        }
        if(focusedWidget != null) focusedWidget.select();
        requestRepaint();
    }
    
    /**
     * Fills the background, draws each unfocused child, then draws the focused one on top. The
     * label bar is skipped while the menu holds focus.
     */
    protected void paint(Graphics g) {
    	g.setFont(font);
        g.setColor(backColor);
        g.fillRect(posX, posY, width, height);
        if(children != null) {
            Enumeration list = children.elements();
            Widget child = null;
            while(list.hasMoreElements()) {
                try { child = (Widget) list.nextElement(); } catch(Exception e) { child = null; }
                if(!child.equals(focusedWidget)) child.paint(g);
            }
        }
        if(focusedWidget != null) focusedWidget.paint(g);
        // labels
        if(focusedWidget != menu) paintLabels(g);
    }
    
    public void onEnter() { }
    protected abstract void onSoftLeft();
    protected abstract void onSoftRight();
    protected abstract void onSelect();
    
    protected final void paintLabels(Graphics g) {
        if(leftLabel == "" && rightLabel == "") return;	
        g.setColor(0x2A4E90);
        // The bar spans the full screen width at the bottom, one lineHeight tall, starting at x
        // -1.
        g.fillRect(-1, MainCanvas.screenHeight-lineHeight, MainCanvas.screenWidth+1, lineHeight);
        g.setColor(0xFFFFFF);
        // On the RIM platform a key hint is appended to each non-empty label.
        if(leftLabel.compareTo("") != 0 && Cepvizyon.isRimPlatform) {
        	g.drawString(leftLabel+" (Q)", 2, MainCanvas.screenHeight-2, Graphics.BOTTOM | Graphics.LEFT);
        }
        else {
        	g.drawString(leftLabel, 2, MainCanvas.screenHeight-2, Graphics.BOTTOM | Graphics.LEFT);	
        }
        if(rightLabel.compareTo("") != 0 && Cepvizyon.isRimPlatform) {
        	g.drawString(rightLabel+" (P)", MainCanvas.screenWidth-2, MainCanvas.screenHeight-2, Graphics.BOTTOM | Graphics.RIGHT);
        }
        else {
	        g.drawString(rightLabel, MainCanvas.screenWidth-2, MainCanvas.screenHeight-2, Graphics.BOTTOM | Graphics.RIGHT);
	    }
    }
    
    protected void update() {
        if(children != null) {
            Enumeration list = children.elements();
            Widget child = null;
            while(list.hasMoreElements()) {
                try { child = (Widget) list.nextElement(); } catch(Exception e) { child = null; }
                if(child != null) child.update();
            }
        }
    }
    
    protected boolean handleDrag(int x, int y) {
     	return focusedWidget != null && focusedWidget.handleDrag(x, y);
    }
    
    protected boolean handlePress(int x, int y) {
    	if(focusedWidget != null && focusedWidget.handlePress(x, y)) return true; 
     	// On a 240x320 screen with lineHeight 20, the left soft-key zone covers x 1..119 and y
     	// 301..319.
     	int h = MainCanvas.screenHeight;
    	int w = MainCanvas.screenWidth;
    	// Because isInside is exclusive, a press exactly on x = w/2 or on the bar's top row falls
    	// in neither zone.
    	if(isInside(x, y, 0, h-lineHeight, w/2, lineHeight)) {
    		onSoftLeft();
    		return true;
    	}
    	else if(isInside(x, y, w/2, h-lineHeight, w/2, lineHeight)) {
    		onSoftRight();
    		return true;
    	}
    	
    	// Every unfocused child is asked even after one accepts, and the result is true if any
    	// accepted. Widget.handlePress also moves focus to the child that accepts.
    	if(children == null) return false;
        Enumeration list = children.elements();
        Widget widget = null;
        boolean handled = false;
        while(list.hasMoreElements()) {
            try { widget = (Widget) list.nextElement(); } catch(Exception e) { widget = null; }
            if(widget == null) continue;
            if(widget == focusedWidget) continue;
            if(widget.handlePress(x, y)) handled = true;
        }
        return handled;
    }
    
    /**
     * Returns at the first child whose hitTest is true. Widget.hitTest needs selected, so normally
     * only the focused child can match.
     */
    protected final boolean hitTest(int x, int y) { 
        if(children == null) return false;
        Enumeration list = children.elements();
        Widget widget = null;
        while(list.hasMoreElements()) {
            try { widget = (Widget) list.nextElement(); } catch(Exception e) { widget = null; }
            if(widget != null && widget.hitTest(x, y)) return true;
        }
        return false;
    }
    
    public final void setLabels(String left, String right) { leftLabel = left; rightLabel = right; }
    /**
     * Only the current panel forwards repaint requests, so panels that are not shown cause no
     * redraw.
     */
    protected final void repaintRegion(int x, int y, int w, int h) {
    	if(canvas.currentPanel == this) {
    		canvas.repaint(x, y, w, h);
    	}
    }
    
    static {
    	// The labels are final and resolved once at class load, so later lookups are not
    	// reflected.
    	labelBack = LocaleStrings.getString(LocaleStrings.labelBack);
    	labelOk = LocaleStrings.getString(LocaleStrings.labelOk);
    	labelExit = LocaleStrings.getString(LocaleStrings.labelExit);
    	labelSelect = LocaleStrings.getString(LocaleStrings.labelSelect);
    	labelCancel = LocaleStrings.getString(LocaleStrings.labelCancel);
    	labelMenu = LocaleStrings.getString(LocaleStrings.labelMenu);
    	labelSave = LocaleStrings.getString(LocaleStrings.labelSave);
    	labelActivate = LocaleStrings.getString(LocaleStrings.labelActivate);
    }
}
