/*
 * One row of a ListBox: loadImages fetches its two icons and derives the text area from the list
 * geometry. paintItem draws the icon, a highlight box when the row is focused, and the clipped
 * label. loadImages must run before paintItem, since paintItem uses the images, textX and
 * textWidth it sets.
 */
package camera;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Item {
    private final ListBox list;
    public String label;
    /**
     * The id passed to ListBox.setItems and compared with getSelectedIndex, not the row position.
     */
    public int index;
    public int textX;
    public int textWidth;
    public Image activeImage;
    public Image inactiveImage;

    public Item(ListBox list, int index, String label) {
        this.list = list;
        this.index = index;
        this.label = label;
    }

    public final void paintItem(Graphics graphics, int x, int y) {
        if (list.getSelectedIndex() == index) {
            list.paintBox(graphics, x + 2, y, textWidth, list.lineHeight);
            // Icons are centred assuming an 18 px height: with lineHeight 22 the icon starts 2 px
            // below y.
            graphics.drawImage(activeImage, x + 2, y + (list.lineHeight - 18) / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(inactiveImage, x + 2, y + (list.lineHeight - 18) / 2, Graphics.TOP | Graphics.LEFT);
        }
        if (list.selected) {
            if (list.getSelectedIndex() == index) {
                graphics.setColor(15753216);
            } else {
                graphics.setColor(0);
            }
        } else {
            graphics.setColor(8421504);
        }
        // The clip keeps long labels out of the area from list.scrollX onward; the full-screen
        // clip is restored afterwards for later painting.
        graphics.setClip(textX, y, list.scrollX - textX, list.lineHeight);
        graphics.drawString(label, textX, y + (list.lineHeight - Widget.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, MainScreen.screenWidth, MainScreen.screenHeight);
    }

    public final void loadImages(String activeFileName, String inactiveFileName) {
        activeImage = MainCanvas.loadImage(activeFileName);
        inactiveImage = MainCanvas.loadImage(inactiveFileName);
        textWidth = list.scrollX - list.posX - 5;
        textX = list.posX + inactiveImage.getWidth() + 4;
    }
}
