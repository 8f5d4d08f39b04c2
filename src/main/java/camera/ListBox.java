/*
 * Scrolling list of camera entries built on ScrollableList. setItems turns parallel id and label
 * arrays into Item rows, paintItems draws the visible window, and key or touch selection calls the
 * owning panel's onSelect. getSelectedIndex reports the id of the focused row.
 */
package camera;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ListBox extends ScrollableList {
    public ListBox(int id, Panel owner, int x, int y, int width, int height) {
        super(id, owner, x, y, width, height);
        // Rows are at least 22 px high, so the 18 px icons fit with a margin.
        if (lineHeight < 22) {
            lineHeight = 22;
        }
        updatePageSize();
    }

    public final int getSelectedIndex() {
        // -1 when the list has no item at the focus, e.g. Delete on an empty list.
        if (items == null || getFocusIndex() >= items.size()) {
            return -1;
        }
        // Returns the focused Item's id from setItems rather than its row position.
        Item item = (Item) items.elementAt(getFocusIndex());
        return item.index;
    }

    protected final boolean handleAction(int keyCode) {
        // Select notifies the panel before the base class handles the key, so the key still
        // reaches the base handling and scrolling.
        if (keyCode == MainCanvas.ACTION_SELECT) {
            parent.onSelect();
        }
        if (super.handleAction(keyCode)) {
            return true;
        }
        // Key scrolling runs only after init has set modified.
        if (!modified || !scrollByKey(keyCode)) {
            return false;
        }
        return true;
    }

    protected final void init() {
        modified = true;
    }

    protected final void paintItems(Graphics graphics) {
        int available = 0;
        if (items != null) {
            // Rows drawn = min(item count, visibleRows), starting at scrollOffset; e.g. 10 items
            // with 4 visible rows draws items scrollOffset to scrollOffset + 3.
            if (items.size() < visibleRows) {
                available = items.size();
            } else {
                available = visibleRows;
            }
        } else {
            graphics.drawString("Men\u00fcden Kamera Ekleyin", posX + 4, scrollY + (lineHeight - 18) / 2, Graphics.TOP | Graphics.LEFT);
        }
        for (int i1 = 0; i1 < available; i1++) {
        	Item currentItem = (Item) items.elementAt(scrollOffset + i1);
            currentItem.paintItem(graphics, posX, scrollY + (lineHeight - 18) / 2 + (i1 * lineHeight));
        }
    }

    protected final boolean handleDrag(int offset, int type) {
        return super.handleDrag(offset, type);
    }

    protected final boolean handlePress(int x, int y) {
        if (!super.handlePress(x, y)) {
            return false;
        }
        // Rows are measured from posY; a press left of scrollX on a visible row moves focus to it
        // and selects it.
        int row = (y - posY) / lineHeight;
        if (x < scrollX && row >= 0 && row < visibleRows) {
            focusOffset = row;
            parent.onSelect();
        }
        return true;
    }

    /**
     * labels drives the loop, so ids must be at least as long; scroll state is reset for the new
     * list.
     */
    public final void setItems(int[] ids, String[] labels) {
        items = new Vector();
        for (int i1 = 0; i1 < labels.length; i1++) {
        	Item item = new Item(this, ids[i1], labels[i1]);
            items.addElement(item);
            item.loadImages("Listbox_Kamera_Aktif.png", "Listbox_Kamera_Pasif.png");
        }
        updatePageSize();
        resetScroll();
    }

    protected final void update() {
    }
}
