/*
 * Lays out, paints and routes input for a screen of components, keyed by unique id in a Hashtable,
 * with a Vector of ids keeping insertion order. paintComponents positions the visible components
 * once, according to the numeric layout type, then does a scroll step and draws them in reverse
 * order, clipped to the layout rectangle. focusIndex points into the order Vector and is shared by
 * the focus walkers, the key handler and the scroll step. Touch handlers find focusable components
 * by hit-testing instead. clear() resets everything, so the next paint lays out again.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import com.jarbull.efw.manager.Manager;
import javax.microedition.lcdui.Graphics;

public class ComponentScreen implements Container
{

	/**
	 * Static, so it applies to every screen; while true, addComponent does not move focus to newly
	 * added focusable components.
	 */
	private static boolean focusSuppressed = false;
	/**
	 * Maps component id to Component; addComponent rejects duplicate ids, so each id appears once
	 * here and once in order.
	 */
	private Hashtable components;
	/**
	 * Ids in insertion order; focusIndex, getComponentAt and paint order all index into this
	 * Vector.
	 */
	private Vector order;
	/**
	 * Set after the first layout pass; addComponent does not reset it, so only clear() makes the
	 * next paint lay components out again.
	 */
	private boolean laidOut;
	protected final int width;
	protected final int height;
	private String name;
	/**
	 * Index into order of the component that receives keys; it must stay below order.size() for
	 * handleKey and scrollToFocus.
	 */
	private int focusIndex;
	private Layout layout;
	int style;
	Manager manager;
	/**
	 * Screen id re-applied to Display at the start of every paint; null skips that step.
	 */
	private String currentId;
	private int scrollX;
	private int scrollY;
	Timer timer;
	/**
	 * Set by enableScroll and never cleared here; while true, each paint runs one scrollToFocus
	 * step and clips components to the view.
	 */
	private boolean scrolling;
	/**
	 * Compared with absolute right and bottom edges (x + width, y + height), so these act as view
	 * limits in screen coordinates.
	 */
	private int viewWidth;
	private int viewHeight;
	/**
	 * Step multipliers for scrollToFocus: fastScroll when the focused component is more than half
	 * a view away, slowScroll otherwise.
	 */
	private int fastScroll;
	private int slowScroll;

	public static void setFocusSuppressed(boolean flag)
	{
		focusSuppressed = flag;
	}

	public ComponentScreen(String name)
	{
		this(name, 0);
	}

	/**
	 * Captures the device size once, so width and height stay fixed for the screen's lifetime and
	 * are used to reset the clip after each component.
	 */
	public ComponentScreen(String name, int style)
	{
		this.name = name;
		width = Device.getInstance().getWidth();
		height = Device.getInstance().getHeight();
		components = new Hashtable();
		order = new Vector();
		laidOut = false;
		layout = new Layout();
		// Default is type 2, the centred or wrapped rows in paintComponents.
		layout.setType(2);
		focusIndex = 0;
		// Remembers the screen current at construction, so later paints restore it even if another
		// screen was selected in between.
		currentId = Display.getInstance().getScreen().getCurrentId();
		scrollX = 0;
		scrollY = Display.getInstance().getDefaultScrollY();
		fastScroll = 10;
		slowScroll = 3;
		this.style = style;
	}

	public final Manager getManager()
	{
		return manager;
	}

	public final void setManager(Manager manager)
	{
		this.manager = manager;
	}

	public final String getName()
	{
		return name;
	}

	public final void setScrollY(int scrollY)
	{
		this.scrollY = scrollY;
	}

	public final void setScrollX(int scrollX)
	{
		this.scrollX = scrollX;
	}

	/**
	 * Switches the Display screen at once and stores the id, so every later paint switches to it
	 * again.
	 */
	public final void setCurrentId(String id)
	{
		currentId = id;
		Display.getInstance().setScreen(Display.getInstance().findScreen(id));
	}

	public final void setLayout(Layout layout)
	{
		this.layout = layout;
	}

	/**
	 * Resetting laidOut forces the next paint to recompute positions, and focusIndex returns to 0
	 * so it cannot point past the emptied order.
	 */
	public final void clear()
	{
		laidOut = false;
		components.clear();
		order.removeAllElements();
		focusIndex = 0;
	}

	/**
	 * Each call re-applies screen and scroll to Display, lays out once if needed, advances
	 * scrolling by one step and draws, all between beginPaint and endPaint.
	 */
	public final void paintComponents(Graphics g)
	{
		Display.getInstance().beginPaint();
		if (currentId != null)
		{
			Display.getInstance().setScreen(Display.getInstance().findScreen(currentId));
		}
		Display.getInstance().setScrollX(scrollX);
		Display.getInstance().setScrollY(scrollY);
		// Only visible components take part in layout; invisible ones keep whatever position they
		// had.
		if (!laidOut)
		{
			Vector vector = new Vector();
			for (int j = 0; j < order.size(); j++)
			{
				Component component = (Component)components.get(order.elementAt(j));
				if (component.visible)
				{
					vector.addElement(component);
				}
			}

			switch (layout.type)
			{
			case 0:
				// spread along the layout's curve
				if (vector.size() > 1)
				{
					// Integer step between curve parameters; with one or no components this branch
					// is skipped, so there is no division by zero.
					int step = (layout.end - layout.start) / (vector.size() - 1);
					for (int k = 0; k < vector.size(); k++)
					{
						Component component = (Component)vector.elementAt(k);
						if (layout.start < layout.end)
						{
							int px = layout.curve.xAt(layout.start + k * step) - component.width / 2;
							int py = layout.curve.yAt(layout.start + k * step);
							component.setPosition(px, py - component.height / 2);
						}
						else
						{
							// Counting back from end pins the last component exactly on end. For
							// example, start 100, end 0 and four components give step -33 and
							// parameters 99, 66, 33, 0, so only the first absorbs the rounding.
							int px = layout.curve.xAt(layout.end - (vector.size() - k - 1) * step) - component.width / 2;
							int py = layout.curve.yAt(layout.end - (vector.size() - k - 1) * step);
							component.setPosition(px, py - component.height / 2);
						}
					}
				}
				break;
			case 2:
			{
				// one centred row if everything fits, otherwise wrapped rows
				int totalWidth = 0;
				for (int k = 0; k < vector.size(); k++)
				{
					Component component = (Component)vector.elementAt(k);
					totalWidth = component.width + totalWidth;
				}
				// Example: a layout 200 wide holding widths 40 and 60 totals 100. They are placed
				// at offsets 0 and 40, then gap (200-100)/3 = 33 moves them by 33 and 66, to 33
				// and 106, leaving about equal margins.
				if (totalWidth <= layout.width)
				{
					int usedWidth = 0;
					for (int k = 0; k < vector.size(); k++)
					{
						Component component = (Component)vector.elementAt(k);
						if (vector.size() < 2)
						{
							component.setPosition(layout.left + (layout.width - component.width) / 2, layout.top + (layout.height - component.height) / 2);
						}
						else
						{
							component.setPosition(layout.left + usedWidth, layout.top + (layout.height - component.height) / 2);
						}
						usedWidth = component.width + usedWidth;
					}
					if (vector.size() > 1)
					{
						int gap = (layout.width - usedWidth) / (vector.size() + 1);
						for (int k = 0; k < vector.size(); k++)
						{
							((Component)vector.elementAt(k)).moveBy(gap * (k + 1), 0);
						}
					}
					break;
				}
				int rowX = 0;
				int rowY = 0;
				int rowHeight = 0;
				int rowCount = 1;
				Vector row = new Vector();
				for (int k = 0; k < vector.size(); k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left + rowX, layout.top + rowY);
					// A component overrunning the right edge ends the current row: the row
					// collected so far is spread evenly, and this component opens a new row at the
					// left, one row height lower.
					if (component.x + component.width > layout.width + layout.left)
					{
						// spread the finished row and start a new one
						int rowWidth = 0;
						for (int m = 0; m < row.size(); m++)
						{
							rowWidth += ((Component)row.elementAt(m)).width;
						}
						// Same spacing as the single-row case: the free width is split into
						// row.size()+1 gaps around the components.
						int gap = (layout.width - rowWidth) / (row.size() + 1);
						int slot = 0;
						for (int m = 0; m < row.size(); m++)
						{
							Component rowComponent = (Component)row.elementAt(m);
							slot++;
							rowComponent.moveBy(gap * slot, 0);
						}
						row.removeAllElements();
						row.addElement(component);
						rowCount++;
						rowX = 0;
						rowY += rowHeight;
						component.setPosition(layout.left, layout.top + rowY);
						rowHeight = 0;
					}
					else
					{
						row.addElement(component);
					}
					if (rowHeight < component.height)
					{
						rowHeight = component.height;
					}
					rowX = component.width + rowX;
					// The last component never overruns into a new row by itself, so the final row
					// is spread here.
					if (k == vector.size() - 1)
					{
						int rowWidth = 0;
						for (int m = 0; m < row.size(); m++)
						{
							rowWidth += ((Component)row.elementAt(m)).width;
						}
						int gap = (layout.width - rowWidth) / (row.size() + 1);
						int slot = 0;
						for (int m = 0; m < row.size(); m++)
						{
							Component rowComponent = (Component)row.elementAt(m);
							slot++;
							rowComponent.moveBy(gap * slot, 0);
						}
						row.removeAllElements();
					}
				}
				if (vector.size() > 1)
				{
					// Free height is split into rowCount+1 gaps; row n moves down by n gaps. For
					// example, height 100 with two 30-high rows gives gap 13, so the rows move by
					// 13 and 26.
					int gap = (layout.height - rowY - rowHeight) / (rowCount + 1);
					int line = 1;
					int lastY = layout.top;
					for (int k = 0; k < vector.size(); k++)
					{
						Component component = (Component)vector.elementAt(k);
						// A new row is detected by a y larger than the previous row's; lastY is
						// read before the move, so components in the same row compare equal.
						if (component.y > lastY)
						{
							line++;
							lastY = component.y;
						}
						component.moveBy(0, gap * line);
					}
				}
				break;
			}
			case 3:
			{
				// row along the top
				int usedWidth = 0;
				int count = vector.size();
				for (int k = 0; k < count; k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left + usedWidth, layout.top);
					usedWidth = component.width + usedWidth;
				}
				if (count > 1)
				{
					// Spreading over count-1 gaps keeps the first component at the left edge and
					// puts the last one's right edge at the layout's right edge, give or take
					// rounding. For example, widths 40 and 60 in 200 give gap 100, so the second
					// ends at 200.
					int gap = (layout.width - usedWidth) / (count - 1);
					for (int k = 0; k < count; k++)
					{
						((Component)vector.elementAt(k)).moveBy(gap * k, 0);
					}
				}
				break;
			}
			case 4:
			{
				// row, vertically centred
				int usedWidth = 0;
				for (int k = 0; k < vector.size(); k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left + usedWidth, layout.top + (layout.height - component.height) / 2);
					usedWidth = component.width + usedWidth;
				}
				if (vector.size() > 1)
				{
					int gap = (layout.width - usedWidth) / (vector.size() - 1);
					for (int k = 0; k < vector.size(); k++)
					{
						((Component)vector.elementAt(k)).moveBy(gap * k, 0);
					}
				}
				break;
			}
			case 5:
			{
				// row along the bottom
				int usedWidth = 0;
				for (int k = 0; k < vector.size(); k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left + usedWidth, layout.top + (layout.height - component.height));
					usedWidth = component.width + usedWidth;
				}
				if (vector.size() > 1)
				{
					int gap = (layout.width - usedWidth) / (vector.size() - 1);
					for (int k = 0; k < vector.size(); k++)
					{
						((Component)vector.elementAt(k)).moveBy(gap * k, 0);
					}
				}
				break;
			}
			case 6:
			{
				// column on the left
				int usedHeight = 0;
				int count = vector.size();
				for (int k = 0; k < count; k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left, layout.top + usedHeight);
					usedHeight = component.height + usedHeight;
				}
				if (count > 1)
				{
					// Same spreading as the rows, applied vertically: the first component stays at
					// the top and the last reaches the bottom.
					int gap = (layout.height - usedHeight) / (count - 1);
					for (int k = 0; k < count; k++)
					{
						((Component)vector.elementAt(k)).moveBy(0, gap * k);
					}
				}
				break;
			}
			case 7:
			{
				// column, horizontally centred
				int usedHeight = 0;
				int count = vector.size();
				for (int k = 0; k < count; k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left + (layout.width - component.width) / 2, layout.top + usedHeight);
					usedHeight = component.height + usedHeight;
				}
				if (count > 1)
				{
					int gap = (layout.height - usedHeight) / (count - 1);
					for (int k = 0; k < count; k++)
					{
						((Component)vector.elementAt(k)).moveBy(0, gap * k);
					}
				}
				break;
			}
			case 8:
			{
				// column on the right
				int usedHeight = 0;
				int count = vector.size();
				for (int k = 0; k < count; k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left + layout.width - component.width, layout.top + usedHeight);
					usedHeight = component.height + usedHeight;
				}
				if (count > 1)
				{
					int gap = (layout.height - usedHeight) / (count - 1);
					for (int k = 0; k < count; k++)
					{
						((Component)vector.elementAt(k)).moveBy(0, gap * k);
					}
				}
				break;
			}
			case 9:
			{
				// diagonal from the top left to the bottom right
				int usedWidth = 0;
				int usedHeight = 0;
				for (int k = 0; k < vector.size(); k++)
				{
					Component component = (Component)vector.elementAt(k);
					component.setPosition(layout.left + usedWidth, layout.top + usedHeight);
					usedWidth = component.width + usedWidth;
					usedHeight = component.height + usedHeight;
				}
				// Guards firstElement and lastElement, which would throw on an empty Vector.
				if (vector.size() == 0)
				{
					break;
				}
				Component first = (Component)vector.firstElement();
				first.setPosition(layout.left, layout.top);
				Component last = (Component)vector.lastElement();
				// The last component is pinned to the bottom-right corner; the loop below moves
				// every component except the last, so this position holds.
				last.setPosition(layout.width + layout.left - last.width, layout.height + layout.top - last.height);
				if (vector.size() > 1)
				{
					int gapX = (layout.width - usedWidth) / (vector.size() - 1);
					int gapY = (layout.height - usedHeight) / (vector.size() - 1);
					for (int k = 0; k < vector.size() - 1; k++)
					{
						((Component)vector.elementAt(k)).moveBy(gapX * k, gapY * k);
					}
				}
				break;
			}
			case 10:
			{
				// diagonal from the top right to the bottom left
				int usedWidth = 0;
				int usedHeight = 0;
				for (int k = 0; k < vector.size(); k++)
				{
					Component component = (Component)vector.elementAt(k);
					int right = layout.width + layout.left;
					component.setPosition(right - component.width - usedWidth, layout.top + usedHeight);
					usedWidth = component.width + usedWidth;
					usedHeight = component.height + usedHeight;
				}
				if (vector.size() == 0)
				{
					break;
				}
				Component last = (Component)vector.lastElement();
				// Only the last component is pinned, here to the bottom-left corner; the others
				// are shifted left and down by the loop, which also skips the last.
				last.setPosition(layout.left, layout.height + layout.top - last.height);
				if (vector.size() > 1)
				{
					int gapX = (layout.width - usedWidth) / (vector.size() - 1);
					int gapY = (layout.height - usedHeight) / (vector.size() - 1);
					for (int k = 0; k < vector.size() - 1; k++)
					{
						((Component)vector.elementAt(k)).moveBy(-gapX * k, gapY * k);
					}
				}
				break;
			}
			case 11:
			{
				// grid
				int rows = layout.rows;
				int columns = layout.columns;
				// rows and columns must be non-zero or these divisions throw ArithmeticException.
				// Components beyond rows*columns are never positioned.
				int cellWidth = layout.width / columns;
				int cellHeight = layout.height / rows;
				int count = vector.size();
				for (int r = 0; r < rows; r++)
				{
					for (int c = 0; c < columns; c++)
					{
						if (c + columns * r < count)
						{
							int px = layout.left + c * cellWidth;
							int py = layout.top + r * cellHeight;
							((Component)vector.elementAt(c + columns * r)).setPosition(px, py);
						}
					}
				}
				for (int c = 0; c < columns; c++)
				{
					int maxWidth = 0;
					// Row-major index: column c of row r is element c + r*columns. The bound on
					// count stops at the partly filled last row.
					for (int r = 0; r < rows && c + r * columns < count; r++)
					{
						Component component = (Component)vector.elementAt(c + r * columns);
						if (component.width > maxWidth)
						{
							maxWidth = component.width;
						}
					}
					// Every later column is shifted right by how much this column's widest
					// component exceeds the cell width, plus one space. Shifts add up across
					// columns: with cells 50 wide, a 70-wide column 0 and a 4-pixel space, columns
					// 1 and 2 each move by 24.
					for (int next = c + 1; next < columns; next++)
					{
						for (int r = 0; r < rows && next + r * columns < count; r++)
						{
							((Component)vector.elementAt(next + r * columns)).moveBy(maxWidth - cellWidth + Display.getInstance().stringWidth(" "), 0);
						}
					}
				}
				break;
			}
			default:
				break;
			}
			laidOut = true;
		}
		// Scrolling moves components a little on every paint, so reaching the focused component is
		// spread over several frames.
		if (scrolling && order.size() > 0)
		{
			scrollToFocus();
		}
		// Drawing runs backwards through order, so the earliest-added component is painted last
		// and ends up on top.
		for (int j = order.size() - 1; j >= 0; j--)
		{
			Component component = (Component)components.get(order.elementAt(j));
			if (component.visible && layout.type != 1)
			{
				g.setClip(layout.left, layout.top, layout.width, layout.height);
			}
			if (scrolling && component.visible && layout.type != 1)
			{
				// Fully inside the view: the whole component is drawn. Otherwise the clip below is
				// a sub-rectangle in the component's own coordinates.
				if (component.x >= layout.left && component.y >= layout.top && component.x + component.width <= viewWidth && component.y + component.height <= viewHeight)
				{
					component.clipTo(0, 0, component.width, component.height);
				}
				else
				{
					// Example: layout.left 0, x -10, width 50 and viewWidth 100 give a clip
					// starting 10 pixels into the component and 50 wide.
					component.clipTo(component.x >= layout.left ? 0 : layout.left - component.x, component.y >= layout.top ? 0 : layout.top - component.y, component.width + component.x <= viewWidth ? component.width : viewWidth - component.x, component.height + component.y <= viewHeight ? component.height : viewHeight - component.y);
				}
			}
			component.paint(g);
			if (component.visible)
			{
				g.setClip(0, 0, width, height);
			}
		}

		Display.getInstance().endPaint();
	}

	/**
	 * Throws on a duplicate id before anything is stored, so components and order stay in step.
	 */
	public final void addComponent(Component component)
	{
		if (components.containsKey(component.id))
		{
			throw new RuntimeException("Another component with the same ID exists. screen id: " + name + " component ID: " + component.id);
		}
		components.put(component.id, component);
		order.addElement(component.id);
		if (!focusSuppressed && (component instanceof FocusableComponent))
		{
			// Focus is set on the new component, and focusNext then clears it and moves on,
			// wrapping from this last index to the start. Focus therefore ends on the next
			// component after it that accepts focus.
			focusIndex = components.size() - 1;
			((FocusableComponent)component).setFocused(true);
			focusNext();
		}
	}

	public final Component getComponent(String id)
	{
		return (Component)components.get(id);
	}

	public final Component getComponentAt(int index)
	{
		return (Component)components.get(order.elementAt(index));
	}

	public final int getComponentCount()
	{
		return components.size();
	}

	public final void setFocusIndex(int index)
	{
		focusIndex = index;
	}

	/**
	 * Moves focus forward through order with wrap-around, skipping non-focusable components and
	 * any component whose isFocused stays false after setFocused(true).
	 */
	public final void focusNext()
	{
		String id;
		do
		{
			// give up when no component accepts focus
			boolean accepted = false;
			// Probes for at least one component that accepts focus. Without it, the loop and the
			// recursion below would never end. The probe leaves the components it touched
			// unfocused, and with no components at all it returns at once.
			for (int j = 0; j < components.size(); j++)
			{
				Object candidate = components.get(order.elementAt(j));
				if (candidate instanceof FocusableComponent)
				{
					FocusableComponent focusable = (FocusableComponent)candidate;
					focusable.setFocused(true);
					if (focusable.isFocused())
					{
						accepted = true;
					}
					focusable.setFocused(false);
					if (accepted)
					{
						break;
					}
				}
			}

			if (!accepted)
			{
				return;
			}
			Object current = components.get(order.elementAt(focusIndex));
			if (current instanceof FocusableComponent)
			{
				((FocusableComponent)current).setFocused(false);
			}
			focusIndex++;
			// The modulo wraps from the last index back to 0.
			focusIndex %= components.size();
			id = (String)order.elementAt(focusIndex);
		}
		while (!(components.get(id) instanceof FocusableComponent));
		FocusableComponent reached = (FocusableComponent)components.get(id);
		reached.setFocused(true);
		// A focusable component that refused focus is skipped by recursing; the probe above
		// guarantees that some component will accept.
		if (!reached.isFocused())
		{
			focusNext();
		}
	}

	/**
	 * Mirror of focusNext, stepping backwards and wrapping from index 0 to the last index.
	 */
	private void focusPrevious()
	{
		String id;
		do
		{
			// give up when no component accepts focus
			boolean accepted = false;
			for (int j = 0; j < components.size(); j++)
			{
				Object candidate = components.get(order.elementAt(j));
				if (candidate instanceof FocusableComponent)
				{
					FocusableComponent focusable = (FocusableComponent)candidate;
					focusable.setFocused(true);
					if (focusable.isFocused())
					{
						accepted = true;
					}
					focusable.setFocused(false);
					if (accepted)
					{
						break;
					}
				}
			}

			if (!accepted)
			{
				return;
			}
			Object current = components.get(order.elementAt(focusIndex));
			if (current instanceof FocusableComponent)
			{
				((FocusableComponent)current).setFocused(false);
			}
			focusIndex--;
			if (focusIndex < 0)
			{
				focusIndex = components.size() - 1;
			}
			id = (String)order.elementAt(focusIndex);
		}
		while (!(components.get(id) instanceof FocusableComponent));
		FocusableComponent reached = (FocusableComponent)components.get(id);
		reached.setFocused(true);
		if (!reached.isFocused())
		{
			focusPrevious();
		}
	}

	/**
	 * Keys go to the component at focusIndex; nothing happens if that entry is not a
	 * FocusableComponent.
	 */
	public final void handleKey(int keyCode)
	{
		FocusableComponent focusablecomponent;
		try
		{
			focusablecomponent = (FocusableComponent)components.get(order.elementAt(focusIndex));
		}
		catch (ClassCastException e)
		{
			return;
		}
		// A captured component takes every key itself, so navigation is bypassed until it
		// releases.
		if (focusablecomponent.isCaptured())
		{
			focusablecomponent.passKey(keyCode);
			return;
		}
		switch (keyCode)
		{
		// These three codes press the focused component instead of moving focus.
		case -203:
		case 205:
		case 225:
			focusablecomponent.setPressed(true);
			return;

		case 202:
		case 221:
			// Each of the four direction groups maps to the next or previous component depending
			// on the layout type. For the curve layout (0), the direction flips when start > end,
			// matching the reversed placement in paintComponents.
			switch (layout.type)
			{
			case 0:
				if (layout.start > layout.end)
				{
					focusPrevious();
				}
				else
				{
					focusNext();
				}
				break;

			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				focusPrevious();
				break;

			default:
				return;
			}
			return;

		case 206:
		case 224:
			switch (layout.type)
			{
			case 0:
				if (layout.start > layout.end)
				{
					focusNext();
				}
				else
				{
					focusPrevious();
				}
				break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 9:
			case 11:
				focusNext();
				break;

			case 10:
				focusPrevious();
				break;

			default:
				return;
			}
			return;

		case 204:
		case 223:
			switch (layout.type)
			{
			case 0:
				if (layout.start > layout.end)
				{
					focusPrevious();
				}
				else
				{
					focusNext();
				}
				break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 9:
			case 11:
				focusPrevious();
				break;

			case 10:
				focusNext();
				break;

			default:
				return;
			}
			return;

		case 208:
		case 222:
			switch (layout.type)
			{
			case 0:
				if (layout.start > layout.end)
				{
					focusNext();
				}
				else
				{
					focusPrevious();
				}
				break;

			case 1:
			case 2:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				focusNext();
				break;

			default:
				return;
			}
			break;

		default:
			return;
		}
	}

	public final void onKey(int keyCode)
	{
		handleKey(keyCode);
	}

	/**
	 * Clears focus on every focusable component, then returns the last one whose rectangle
	 * contains the point. Hashtable enumeration order is not insertion order, so with overlapping
	 * components the match is not tied to order.
	 */
	private FocusableComponent findFocusableAt(int i, int j)
	{
		FocusableComponent focusablecomponent = null;
		Enumeration enumeration = components.elements();
		while (enumeration.hasMoreElements())
		{
			Component component;
			if ((component = (Component)enumeration.nextElement()) instanceof FocusableComponent)
			{
				FocusableComponent focusablecomponent1 = (FocusableComponent)component;
				focusablecomponent1.setFocused(false);
				if (i >= component.x && i < component.x + component.width && j >= component.y && j < component.y + component.height)
				{
					focusablecomponent = focusablecomponent1;
				}
			}
		}

		return focusablecomponent;
	}

	/**
	 * A press outside all focusable components leaves none of them focused, because
	 * findFocusableAt has already cleared them all.
	 */
	public final void pressAt(int i, int j)
	{
		FocusableComponent focusablecomponent;
		if ((focusablecomponent = findFocusableAt(i, j)) != null)
		{
			focusablecomponent.setFocused(true);
		}
	}

	public final void dragAt(int i, int j)
	{
		FocusableComponent focusablecomponent;
		if ((focusablecomponent = findFocusableAt(i, j)) != null)
		{
			focusablecomponent.setFocused(true);
		}
	}

	/**
	 * Presses the component under the point rather than focusing it; all focusable components are
	 * still unfocused by the lookup.
	 */
	public final void longPressAt(int i, int j)
	{
		FocusableComponent focusablecomponent;
		if ((focusablecomponent = findFocusableAt(i, j)) != null)
		{
			focusablecomponent.setPressed(true);
		}
	}

	/**
	 * The view limits must be non-zero before scrolling, since scrollToFocus divides by them.
	 */
	public final void enableScroll(boolean flag, int i, int j)
	{
		scrolling = true;
		viewWidth = i;
		viewHeight = j;
	}

	/**
	 * Applies one scroll step, and only when the focused component is visible and Scrollable.
	 */
	private void scrollToFocus()
	{
		Component component = (Component)components.get(order.elementAt(focusIndex));
		if (component instanceof Scrollable && component.visible)
		{
			// A positive i means the component's bottom lies below viewHeight; a negative k means
			// its top lies above layout.top. The same holds horizontally for j and l.
			int i = component.y + component.height - viewHeight;
			int j = component.x + component.width - viewWidth;
			int k = component.y - layout.top;
			int l = component.x - layout.left;
			if (i > 0 || k < 0)
			{
				for (int m = 0; m < order.size(); m++)
				{
					Component other = (Component)components.get(order.elementAt(m));
					if (other.visible && layout.type != 1)
					{
						k = i > 0 ? i : k;
						// Every visible component moves opposite to the overshoot by about
						// layout.height*speed/viewHeight. For example, height and view 200 with a
						// 30-pixel overshoot use slowScroll and move by -3; a 150-pixel overshoot
						// uses fastScroll and moves by -10.
						other.moveBy(0, -k * layout.height * (Math.abs(k) > viewHeight / 2 ? fastScroll : slowScroll) / (viewHeight * Math.abs(k)));
					}
				}

			}
			// The horizontal step uses the same formula with widths, so a component outside both
			// edges scrolls diagonally.
			if (j > 0 || l < 0)
			{
				for (int m = 0; m < order.size(); m++)
				{
					Component other = (Component)components.get(order.elementAt(m));
					if (other.visible && layout.type != 1)
					{
						l = j > 0 ? j : l;
						other.moveBy(-l * layout.width * (Math.abs(l) > viewWidth / 2 ? fastScroll : slowScroll) / (viewWidth * Math.abs(l)), 0);
					}
				}

			}
		}
	}
}
