/*
 * Shows either one image or a horizontal bar built from three frame images, clipped to the
 * widget's bounds, and ignores all input. setImage and setFrames each clear the other mode, so
 * paint draws whichever was set last. Images come through the canvas's cached loader.
 */
package camera;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageWidget extends Widget {

	public Image image;
    Image frames[];

    public ImageWidget(int id, Panel parent, int x, int y, int width, int height) {
        super(id, parent);
        super.setBounds(x, y, width, height);
    }
    
    protected final void update() { }
    protected final void init() {}
    protected final boolean handlePress(int x, int y) { return false; }
    
    protected final void paint(Graphics g) {
        if(!isVisible()) return;
        // The clip keeps drawing inside the bounds, and it is reset to the full screen afterwards
        // so later siblings are not cut.
        g.setClip(posX, posY, width, height);
        if(image != null) {
        	g.drawImage(image, posX, posY, Graphics.TOP | Graphics.LEFT);
        } else if(frames != null) {
        	// drawTiledBar anchors images at their bottom edge, so adding the fill height to posY
        	// puts the bar's top at posY.
        	MainCanvas.drawTiledBar(g, posX, posY+frames[1].getHeight(),width, frames[0], frames[1], frames[2]);
        }
        g.setClip(0, 0, MainScreen.screenWidth, MainScreen.screenHeight);   
    }
    
    public final void setImagePath(String url) { setImage(MainCanvas.loadImage(url)); }
    
    public final void setImage(Image img) { 
    	setImageInternal(img);
    	// The widget takes the image's size, replacing the bounds given at construction.
    	width = img.getWidth();
	    height = img.getHeight();
    }
    
    private void setImageInternal(Image img) {
    	this.image = img;
    	frames = null;
    }
    
    public final void setFrames(String l, String f, String r) {
    	loadFrames(l, f, r);
    	// Height follows the left frame, while width stays as set at construction and fixes the
    	// bar length.
    	height = frames[0].getHeight();
    }
    
    private void loadFrames(String urlLeft, String urlFill, String urlRight) {
    	this.frames = new Image[3];
    	frames[0] = MainCanvas.loadImage(urlLeft);
    	frames[1] = MainCanvas.loadImage(urlFill);
    	frames[2] = MainCanvas.loadImage(urlRight);
    	image = null;
    }
    
    
}
