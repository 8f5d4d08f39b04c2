/*
 * Draws a selectable tile that shows one of two image widgets, the first while selected and the
 * second otherwise, with an optional logo centred on its top edge. The Select key and a pointer
 * hit both go to the parent panel's onSelect, and moving the tile moves both images with it.
 */
package camera;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplitPanel extends Widget
{
	protected ImageWidget primaryPanel;
	protected Image logo;
	protected ImageWidget secondaryPanel;

	public SplitPanel(int anID, Panel aParent, int aLeft, int aTop, int aWidth, int aHeight, String aPrimaryImagePath, String aSecondaryImagePath)
	{
		super(anID, aParent);
		super.setBounds(aLeft, aTop, aWidth, aHeight);
		this.primaryPanel = new ImageWidget(1, aParent, this.posX, this.posY, this.width, this.height);
		this.primaryPanel.setImagePath(aPrimaryImagePath);

		this.secondaryPanel = new ImageWidget(2, aParent, this.posX, this.posY, this.width, this.height);
		this.secondaryPanel.setImagePath(aSecondaryImagePath);
		// The tile takes the second image widget's size in place of the requested size, so hit
		// tests and logo centring use that size.
		this.height = this.secondaryPanel.height;
		this.width = this.secondaryPanel.width;
		this.logo = null;
	}

	protected final void init()
	{
	}

	protected final boolean handleAction(int anAction)
	{
		// Select goes to the parent's onSelect even while modified.
		if (anAction == MainCanvas.ACTION_SELECT)
		{
			this.parent.onSelect();
			return true;
		}
		
		// Other actions reach the base handler only while the tile is not modified; while modified
		// they are reported as unhandled.
		if (!this.modified && super.handleAction(anAction))
		{
			return true;
		}
		return false;
	}

	protected final void update()
	{
	}

	protected final void paint(Graphics g)
	{
		if (!this.isVisible())
		{
			return;
		}
		
		if (this.selected)
		{
			this.primaryPanel.paint(g);
		}
		else
		{
			this.secondaryPanel.paint(g);
		}
		if (this.logo != null)
		{
			g.drawImage(this.logo, this.posX + this.width / 2, this.posY, Graphics.TOP | Graphics.HCENTER);
		}
	}

	protected final boolean hitTest(int aX, int aY)
	{
		// A tap inside the bounds acts the same as the Select key.
		if (super.hitTest(aX, aY))
		{
			this.parent.onSelect();
			return true;
		}
		return false;
	}

	public final void setPosition(int aX, int aY)
	{
		super.setPosition(aX, aY);
		this.primaryPanel.setPosition(aX, aY);
		this.secondaryPanel.setPosition(aX, aY);
	}
}
