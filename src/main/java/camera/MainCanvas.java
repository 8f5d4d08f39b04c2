/*
 * Full-screen canvas that owns the current panel, turns raw key codes into the ACTION_ constants
 * and forwards key and pointer events to that panel, repainting when told to. It also holds shared
 * static state: the singleton instance, the screen size (re-read on each paint), a list of server
 * entries and a cache of images loaded from the /data/ resource folder. setPanel chains panels
 * through previous.
 */
package camera;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas {

    public Panel currentPanel;
    public static MainCanvas instance;
    public static int screenWidth;
    public static int screenHeight;
    public static Vector servers;
    private static Hashtable imageCache;
    
    public MainCanvas() {
        // Panel copies instance into a static field when that class loads, so this constructor
        // must run before Panel is first used.
        instance = this;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        repaint();
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    
    public static void addServer(final ServerEntry obj) {
    	if(servers == null) servers = new Vector();
    	servers.addElement(obj);
    }
    
    public static final ServerEntry getServer(int index) {
    	if(servers == null) return null;
    	// Returns null for an index out of range, as well as when no server was ever added.
    	try { return (ServerEntry) servers.elementAt(index); } catch (Exception e) { return null; }
    }

    /**
     * If the platform call throws, the raw key code comes back in place of a game action.
     */
    public int getGameAction(int keyCode) {
        try {
        	return super.getGameAction(keyCode);
        } catch (Exception exception) {
        	return keyCode;
        }
    }
    
    /**
     * Images are cached by url. A failed load is not cached and returns null, so a later call
     * tries again.
     */
    protected static Image loadImage(String url) {
    	if(imageCache == null) imageCache = new Hashtable();
    	Image image = (Image) imageCache.get(url);
    	if(image == null) {
    		try {
    			image = Image.createImage("/data/"+url);
    			imageCache.put(url, image);
    		} catch(IOException e) { }
    	}
    	return image;
    }
    
    public static final int ACTION_UP = 100;
    public static final int ACTION_DOWN = 200;
    public static final int ACTION_LEFT = 300;
    public static final int ACTION_RIGHT = 400;
    public static final int ACTION_SELECT = 500;
    public static final int ACTION_SOFTRIGHT = 600;
    public static final int ACTION_SOFTLEFT = 700;
    
    /**
     * Arrow game actions map to direction actions unless they come from digit keys 2, 8, 4 or 6,
     * and FIRE maps to select unless it comes from key 5. The listed codes and characters map to
     * the soft keys. A key that matches nothing is returned as is, so KEY_NUM2 yields 50.
     */
    protected final int mapKey(int key) {
    	if(getGameAction(key) == UP && key != Canvas.KEY_NUM2) return ACTION_UP;
    	if(getGameAction(key) == DOWN && key != Canvas.KEY_NUM8) return ACTION_DOWN;
    	if(getGameAction(key) == LEFT && key != Canvas.KEY_NUM4) return ACTION_LEFT;
    	if(getGameAction(key) == RIGHT && key != Canvas.KEY_NUM6) return ACTION_RIGHT;
    	if(key == Canvas.KEY_POUND || key == -7 || key == -4 || key == ':' || key == 'P' || 
    	  key == 'p' || key == 'o' || key == -22 || key == -203 || key == 57346) return ACTION_SOFTRIGHT;
    	if(key == Canvas.KEY_STAR || key == -6 || key == -1 || key == '\"' || key == 'Q' ||
    	  key == 'q' || key == -21 || key == -202 || key == 57345) return ACTION_SOFTLEFT;
    	// never true: no key is below KEY_NUM0 and above KEY_NUM9 at once
    	if(key < Canvas.KEY_NUM0 && key > Canvas.KEY_NUM9) {
    		if(getGameAction(key)==GAME_C || getGameAction(key)==GAME_D) return ACTION_SOFTRIGHT;
    		if(getGameAction(key)==GAME_A || getGameAction(key)==GAME_B) return ACTION_SOFTLEFT;
    	}
    	if((getGameAction(key)==FIRE && key != Canvas.KEY_NUM5) || key==-5 || key==-19) return ACTION_SELECT;
    	return key;
    }
    
    protected void keyPressed(int keyCode) {
    	int id = mapKey(keyCode);
        if(currentPanel != null && currentPanel.handleAction(id))
        	repaint();
    }
    
    /**
     * Repeats go through dispatchKey, which drops soft keys and select, so holding those keys
     * fires them only once.
     */
    protected void keyRepeated(int keyCode) {
    	int id = mapKey(keyCode);
        if(currentPanel != null && currentPanel.dispatchKey(id)) {
	        repaint();
        }
    }
    
    /**
     * Cepvizyon.sleep(100) runs first, even for a null panel. The outgoing panel becomes the new
     * panel's previous and is updated before the new one is initialised.
     */
    public final void setPanel(Panel panel) {
    	Cepvizyon.sleep(100);
    	if(panel == null) return;
    	if(currentPanel != null) {
    		panel.previous = currentPanel;
        	currentPanel.update();
        } else panel.previous = null ;
        currentPanel = panel;
        currentPanel.init();
    }
    
    protected void paint(Graphics g) {
    	// Size is re-read on each paint so the static fields follow any change of canvas size.
    	screenWidth = getWidth();
    	screenHeight = getHeight();
    	if(currentPanel != null) currentPanel.paint(g);
    }

    /**
     * Fill tiles start after the left cap, and the caps are drawn last over them. The count adds 2
     * so the division's remainder is covered. For example, width 100, caps 10 and fill 15 give
     * 80/15+2 = 7 tiles from x+10 to x+115. The right cap then covers x+90..x+100, and anything
     * past that is cut only by a caller's clip.
     */
    protected static void drawTiledBar(Graphics g, int x, int y, int width, Image left, Image fill, Image right) {
    	int count = (width - left.getWidth() - right.getWidth())/fill.getWidth()+2;
    	int dx = x + left.getWidth();
    	for(int i=0; i<count; i++) {
    		g.drawImage(fill, dx, y, Graphics.BOTTOM | Graphics.LEFT);
    		dx += fill.getWidth();
    	}
    	g.drawImage(left, x, y, Graphics.BOTTOM | Graphics.LEFT);
    	g.drawImage(right, x+width, y, Graphics.BOTTOM | Graphics.RIGHT);
    }
    
    protected void pointerDragged(int x, int y) {
    	if(currentPanel != null) currentPanel.handleDrag(x, y);
    }
    
    /**
     * A press lets the panel move focus, and a release hit-tests its children. Both always
     * repaint.
     */
    protected void pointerPressed(int x, int y) {
    	if(currentPanel != null) currentPanel.handlePress(x, y);
    	repaint();
    }
    
    protected void pointerReleased(int x, int y) {
    	 if(currentPanel != null) currentPanel.hitTest(x, y); 
    	 repaint();
    }
}
