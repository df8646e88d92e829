package UI_Tools.Monitor;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import UI_Window.KWindow.KAbstractWindow;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The window of process output: one MonitorPanel tab per process name. It is made on first use
 * and joins the desktop's window layer the first time it is shown.
 */
public class Monitor extends KAbstractWindow
{
	/**
	 * The single Monitor, made on the first getInstance().
	 */
	private static Monitor monitor = null;
	/**
	 * Made with the class, so tabs can be added before the window exists.
	 */
	public static JTabbedPane tabbedPane = new JTabbedPane();

	public static Monitor getInstance()
	{
		if(monitor == null)
			monitor = new Monitor();
		return monitor;
	}

	private Monitor()
	{
		super("Monitor");
		saveable = false;
		setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		getContentPane().add(tabbedPane);
		pack();
	}

	/**
	 * The tab of that name, made when missing. Swing thread only.
	 */
	public static MonitorPanel getPanel(String name)
	{
		// Tab titles serve as the keys; -1 means no tab has that name yet.
		int i = tabbedPane.indexOfTab(name);
		if(i != -1)
			return (MonitorPanel)tabbedPane.getComponentAt(i);
		MonitorPanel panel = new MonitorPanel(name);
		tabbedPane.addTab(name, panel);
		return panel;
	}

	public static void appendPanelText(final String name, final String text)
	{
		onSwingThread(new Runnable()
		{
			public void run()
			{
				// Callers may be on any thread, so the Swing work goes through onSwingThread().
				getPanel(name).editor.append(text);
			}
		});
	}

	public static void initErrorStrings(final String name, final String[] strs)
	{
		onSwingThread(new Runnable()
		{
			public void run()
			{
				getPanel(name).initErrorStrings(strs);
			}
		});
	}

	private static void onSwingThread(Runnable r)
	{
		// On the Swing thread this runs at once, keeping the caller's order; from other threads
		// the work is queued in call order.
		if(SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/**
	 * Adds the window to the desktop on first use, brings it into view and raises it without
	 * selecting it, so the document being worked on keeps the keyboard.
	 */
	public void showSelf()
	{
		if(getDesktopPane() == null && KAbstractDesktop.desktopPane != null)
			KAbstractDesktop.desktopPane.add(this, KAbstractDesktop.LOG_LAYER);
		// The window is restored from its icon first, so the bounds check below uses its real
		// size.
		callapseWindow(false);
		// It is moved only when part of it lies outside the visible desktop.
		if(!isWithinDesktopBounds())
			setDynamicDesktopPosition(false);
		setVisible(true);
		moveToFront();
	}

	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		// A hidden Monitor goes to the back of its layer so it is never taken for the front window.
		if(!flag && getParent() != null)
			moveToBack();
	}

	public boolean isWithinDesktopBounds()
	{
		if(getDesktopPane() == null) return false;
		return KAbstractDesktop.desktopPane.getVisibleRect().contains(getBounds());
	}

	/**
	 * Places the window at the bottom left of the visible desktop, shrunk to fit it; fullWidth
	 * makes it as wide as the desktop and a third as high.
	 */
	public void setDynamicDesktopPosition(boolean fullWidth)
	{
		if(KAbstractDesktop.desktopPane == null) return;
		Rectangle r = KAbstractDesktop.desktopPane.getVisibleRect();
		if(r.isEmpty()) return;
		// For example, a 900x600 visible area at 0,0 with fullWidth gives 900x200 at y = 400.
		Dimension d = fullWidth ? new Dimension(r.width, r.height / 3) : getSize();
		int w = Math.min(d.width, r.width), h = Math.min(d.height, r.height);
		setBounds(r.x, r.y + r.height - h, w, h);
	}

	// Collapsed is iconified.
	public boolean isCallapsed()
	{
		return isIcon();
	}

	public void callapseWindow(boolean flag)
	{
		// This does nothing when the window is already in that state or not on a desktop.
		if(flag == isIcon() || getDesktopPane() == null) return;
		try
		{
			setIcon(flag);
		}
		catch(Exception ex)
		{
			Cutter.setLog("    Exception:Monitor.callapseWindow() - " + ex.toString());
		}
	}

	public boolean saveFile(int mode)
	{
		return false;
	}
}
