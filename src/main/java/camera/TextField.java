/*
 * Captioned single-line text box that mirrors its value into an InputBox. setText keeps the text,
 * its measured width and, in password mode, a masked copy in step. paint right-aligns text that is
 * wider than the box so its end stays visible. Pressing the box, or sending it an action that is
 * neither a soft key nor handled navigation, passes the current text to inputBox.
 */
package camera;

import javax.microedition.lcdui.Graphics;

public final class TextField extends Widget {

    public String text;
    public String caption;
    public int textWidth;
    public int maxLength;
    public int inputMode = 0;
    public String maskedText = "";
    public InputBox inputBox;

    public TextField(int id, Panel parent, int x, int y, int width) {
        super(id, parent);
        maxLength = 50;
        // The height holds two rows, caption and text, each lineHeight plus 4 padding.
        super.setBounds(x, y, width, 2*(lineHeight+4));
        // caption and text are still null here. setCaption and setText pass their later values to
        // the box.
        inputBox = new InputBox(parent, this, caption, text, maxLength, inputMode);
        setText("");
    }
    
    protected final void init() { }
    
    protected final boolean handleAction(int action) { 
    	// Directions first try navigation. Any other non-soft action hands the text to the input
    	// box and counts as handled.
    	if(super.handleAction(action)) {
    		requestRepaint();
    		return true;
    	}
        if(action == MainCanvas.ACTION_SOFTRIGHT || action == MainCanvas.ACTION_SOFTLEFT) return false;
    	inputBox.setText(text);
        return true;
    }
    
    protected final void paint(Graphics g) {
        super.paint(g);

		int c1, c2, c3;
		if(selected) {
			c1 = 0xF06000; // caption color
			c2 = 0x000000; // text color
			c3 = 0xA9CBEC;
		}
		else {
			c1 = 0x000000;
			c2 = 0x808080;
			c3 = 0xe0e0e0;
		}
		
		int x = posX+2;
        int y = posY+2+lineHeight+4; // top of the text row
		
        g.setColor(c1);
        if(caption != null) g.drawString(caption, posX+6, posY+2+2, Graphics.TOP | Graphics.LEFT);

        g.setColor(0xFFFFFF);
		g.fillRect(x+3, y-2, width-7, lineHeight+1);
		g.setColor(c3);
		g.drawRect(x+3, y-2, width-7, lineHeight);
		g.setColor(c2);
		
      	// The clip keeps long text inside the box border.
      	g.setClip(x+4, y-1, width-9, lineHeight-2);
        if(inputMode == javax.microedition.lcdui.TextField.PASSWORD) {
        	if(font.stringWidth(maskedText) > (width-7))
	        	g.drawString(maskedText, x + (width-7-font.stringWidth(maskedText)), y, Graphics.TOP | Graphics.LEFT);
			else g.drawString(maskedText, x+5, y, Graphics.TOP | Graphics.LEFT);
	    }
        else {
        	// A wide text is shifted left so its end shows. With width 107 (usable width 100) and
        	// textWidth 120, it draws at x-20.
        	if(textWidth > (width-7))
	        	g.drawString(text, x + (width-7-textWidth), y, Graphics.TOP | Graphics.LEFT);
			else g.drawString(text, x+5, y, Graphics.TOP | Graphics.LEFT);
	    }
        g.setClip(0, 0, MainScreen.screenWidth, MainScreen.screenHeight);
    }
    
    protected final boolean handlePress(int x, int y) {
    	// The hit area is widened by the caption's width when there is a caption.
    	if(isInside(x, y, posX, posY, width+(caption == null ? 0 : font.stringWidth(caption)), height)) {
    		inputBox.setText(text); 
    		parent.setFocus(this);
    		return true;
    	}
    	return false;
    }
    
    protected final void update() {
    }

	public final void setCaption(String caption) { 
		this.caption = caption;
		inputBox.setTitle(caption);
	}
	
	public final void setText(String text) {
		this.text = text;
		// The width is measured with a "|" appended to the text.
		textWidth = font.stringWidth(text+"|");
        inputBox.setString(text);
		// The mask is rebuilt only in password mode, with one "*" per character.
		if(inputMode == javax.microedition.lcdui.TextField.PASSWORD) {
			maskedText = "";
			for(int c=0; c<text.length(); c++)
				maskedText += "*";
		}
	}
}
