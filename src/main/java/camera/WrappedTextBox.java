/*
 * Shows a block of text split into lines that fit its width, scrolled one line at a time with the
 * up and down keys. setText wraps the string into the inherited items list and updates the page
 * size; paintItems then draws up to visibleRows lines starting at scrollOffset, aligned as set by
 * setAlignment. The text uses the highlight colour while the box is modified and the normal colour
 * otherwise.
 */
package camera;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WrappedTextBox extends ScrollableList
{
	private int verticalAlign;
	private int alignment;
	private int highlightColor;
	private int normalColor;
	private String text;

	public WrappedTextBox(int aID, Panel aParent, int aPosX, int aPosY, int aWidth, int aHeight, int aHighlightColor, int aNormalColor)

	{
		super(aID, aParent, aPosX, aPosY, aWidth, aHeight);
		
		this.alignment = Graphics.LEFT;
		this.verticalAlign = Graphics.TOP;
		this.text = "";
		this.highlightColor = aHighlightColor;
		this.normalColor = aNormalColor;
	}

	protected final void init()
	{
	}

	protected final boolean handleAction(int anAction)
	{
		switch (anAction)
		{
			case MainCanvas.ACTION_UP:
				if (this.scrollOffset > 0)
				{
					this.scrollOffset--;
					return true;
				}
				break;
			case MainCanvas.ACTION_DOWN:
				// Down stops once the last line is on screen: with 10 lines and 4 visible rows,
				// scrollOffset goes no higher than 6.
				if (this.items != null && this.scrollOffset < this.items.size() - this.visibleRows)
				{
					this.scrollOffset++;
					return true;
				}
				break;
		}
		return super.handleAction(anAction);
	}

	protected final void update()
	{
	}

	protected final void paintItems(Graphics g)
	{
		int aX = this.posX + 2;
		int aY = this.posY + (this.lineHeight - Widget.font.getHeight()) / 2;
		
		if (this.modified)
		{
			g.setColor(this.highlightColor);
		}
		else
		{
			g.setColor(this.normalColor);
		}

		if (this.items != null)
		{
			int i, count;
			if (this.items.size() < this.visibleRows)
			{
				count = this.items.size();
			}
			else
			{
				count = this.visibleRows;
			}
			
			// leave room for the scroll arrow when not all lines fit
			if (this.alignment == Graphics.HCENTER)
			{
				aX += this.width / 2;
				if (this.items.size() > this.visibleRows)
				{
					aX -= ScrollableList.upArrow.getWidth() / 2;
				}
			}
			else if (this.alignment == Graphics.RIGHT)
			{
				aX += this.width - 2;
				if (this.items.size() > this.visibleRows)
				{
					aX -= ScrollableList.upArrow.getWidth();
				}
			}
			
			if (this.verticalAlign == Graphics.BOTTOM)
			{
				// Bottom alignment shifts the block down by the unused height; e.g. height 100
				// with 3 lines of 20 starts it 40 pixels lower, and VCENTER below starts it 20
				// lower.
				aY += this.height - count * this.lineHeight;
			}
			else if (this.verticalAlign == Graphics.VCENTER)
			{
				aY += (this.height - count * this.lineHeight) / 2;
			}
			
			for (i = 0; i < count; i++)
			{
				// trim removes the '\r' left before a '\n' break, as in the help texts, along with
				// stray spaces.
				g.drawString(((String) this.items.elementAt(this.scrollOffset + i)).trim(), aX, aY, Graphics.TOP | this.alignment);
				aY += this.lineHeight;
			}
		}
	}

	public final void setAlignment(int anAlignment, int aVerticalAlign)
	{
		this.alignment = anAlignment;
		this.verticalAlign = aVerticalAlign;
		this.requestRepaint();
	}

	public final void setText(String text)
	{
		if (text == null)
		{
			return;
		}
		if (this.text.compareTo(text) == 0)
		{
			return;
		}
		this.items = null;
		this.text = text;
		this.items = this.wrapText(text);
		this.updatePageSize();
	}

	// Splits the text into lines that fit the box width, breaking at spaces or newlines.
	private Vector wrapText(String aString)
	{
		Vector retval = new Vector();
		
		if (aString == null)
		{
			return retval;
		}
		int length;
		if ((length = aString.length()) <= 0)
		{
			return retval;
		}
		
		// index is the last character read, sPos the start of the current line and lastspace the
		// last space or newline seen.
		int index = -1;
		int sPos = 0;
		int lastspace = -1;
		boolean newparag = false;
		// Example on a wide box: "ab cd\nef" stops at the newline, giving "ab cd", then runs out
		// of characters, giving "ef".
		while (index < length - 1 && index > -2)
		{
			int lineWidth = 0;
			// A line grows until its width reaches the box width minus the scroll arrow's width
			// and one 'w' width.
			while (lineWidth < this.width - (ScrollableList.upArrow.getWidth() +  Widget.font.charWidth('w')))
			{
				if (++index >= length)
				{
					break;
				}
				
				char ch;
				if ((ch = aString.charAt(index)) == ' ' || ch == '\n')
				{
					lastspace = index;
				}
				if (ch == '\n')
				{
					newparag = true;
					break;
				}
				lineWidth += Widget.font.charWidth(ch);
			}
			
			if (!newparag && index < length)
			{
				// A line ended by width is cut back to the last space inside it, unless that space
				// is the string's final character.
				if (lastspace > sPos - 1 && lastspace != length - 1)
				{
					index = lastspace;
				}
			}
			
			if (index < 0)
			{
				return null;
			}
			// A line that would otherwise be empty takes one character, so the outer loop moves
			// forward.
			if (sPos == index && !newparag)
			{
				index++;
			}
			
			retval.addElement(aString.substring(sPos, index));
			// With no space inside the line the cut fell mid-word, so index steps back and the
			// next line starts with the character that substring left out.
			if (!newparag && lastspace == sPos - 1)
			{
				lastspace = --index;
			}
			
			sPos = index + 1;
			newparag = false;
		}
		this.resetScroll();
		return retval;
	}

}
