/*
 * Shows a text tip for one component. It walks up to the nearest ancestor that implements
 * CATIToolTipContainerInterface and asks that container to draw or remove the tip. showTip
 * converts the point into the container's coordinates by adding the locations of the component and
 * of each ancestor below the container. When automatic hiding is enabled, each shown tip starts a
 * low-priority CATHideTipThread that sleeps for showTime milliseconds and then hides the tip.
 * Showing again, changing the label or hiding first interrupts the previous timer. The thread
 * field is read and cleared both by callers and by the timer thread itself.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;

public class CATToolTipSupport
{
    private   String    tipLabel;
    private   Component tooltipComponent;
    /**
     * Filled lazily by searchParent and then kept, since searchParent searches only while this is
     * null; showTip does its own separate walk.
     */
    private   Component parent; // the component using the tool tip
    private   boolean   automaticallyHideTip;
    private   CATHideTipThread thread;
    /**
     * Delay before automatic hiding, in milliseconds, passed directly to Thread.sleep.
     */
    private   long showTime = 3000;


    public CATToolTipSupport(String Label, Component tooltip)
    {
        tipLabel             = Label;
        tooltipComponent     = tooltip;
        automaticallyHideTip = false;
    }

    public void setLabel(String Label)
    {
        tipLabel = Label;
        // A new label cancels any pending automatic hide of the old tip.
        stopThread();
    }

    public String getLabel()
    {
        return tipLabel;
    }

    public void hideTipAutomatically(boolean autoHide)
    {
        if (autoHide != automaticallyHideTip)
        {
            // The timer is stopped before the flag changes, because stopThread acts only while
            // automatic hiding is still on. Turning the option on starts no timer until the next
            // showTip.
            if (!autoHide)
            {
                stopThread();
            }
            automaticallyHideTip = autoHide;
        }
    }

    public boolean isTipAutomaticallyHidden()
    {
        return automaticallyHideTip;
    }

    public void setTipShowTime(long time)
    {
        showTime = time;
    }

    public long getTipShowTime()
    {
        return showTime;
    }

    public Font getFont()
    {
        searchParent();

        // Returns null when no ancestor is a tip container.
        if( (parent instanceof CATIToolTipContainerInterface) )
        {
            return ((CATIToolTipContainerInterface) parent).getTipFont();
        }
        else
        {
            return null;
        }
    }

    public void showTip(String label, Point location)
    {
        setLabel(label);
        showTip(location);
    }

    public void showTip(Point p)
    {
        int px = p.x;
        int py = p.y;

        stopThread(); // stop previous timer

        // Blank or whitespace-only labels show nothing and start no timer.
        if ((getLabel() != null) && (getLabel().trim().compareTo("") != 0))
        {
            int                         dx = px + tooltipComponent.getLocation().x;
            int                         dy = py + tooltipComponent.getLocation().y;

            Component       parentTmp = tooltipComponent.getParent();
            // The container's own location is not added, since the tip is positioned relative to
            // it. For example, a point (5,5) in a component at (10,20) whose parent at (100,0)
            // sits inside the container gives dx = 116, dy = 26 after the 1-pixel offset.
            while((parentTmp != null) && !(parentTmp instanceof CATIToolTipContainerInterface)) // track all ancestors in order to find an instance of CATIToolTipContainerInterface
            {
                dx += parentTmp.getLocation().x;
                dy += parentTmp.getLocation().y;
                parentTmp = parentTmp.getParent();
            }
            dx += 1; // offset by one pixel
            dy += 1; // offset by one pixel

            if( (parentTmp instanceof CATIToolTipContainerInterface) )
            {
                ((CATIToolTipContainerInterface) parentTmp).showTip(tooltipComponent, dx, dy, getLabel());
            }

            // The timer starts even when no container was found.
            startThread();
        }
    }

    public void hideTip()
    {
        stopThread();
        hideTipWithoutThreadManagement();
    }

    private void hideTipWithoutThreadManagement()
    {
        // Called from the timer thread as well, so the container's hideTip may run off the
        // caller's thread.
        searchParent();

        if( (parent instanceof CATIToolTipContainerInterface) )
        {
            ((CATIToolTipContainerInterface) parent).hideTip(tooltipComponent);
        }
    }

    private void searchParent()
    {
        if (parent == null) // we search the first instance of CATIToolTipContainerInterface
        {
            Component parentTmp = tooltipComponent;
            while ((parentTmp != null) && !(parentTmp instanceof CATIToolTipContainerInterface))
            {
                parentTmp = parentTmp.getParent();
            }
            parent = parentTmp;
        }
    }


    // Management of the automatic hiding of the tip
    private void startThread()
    {
        if (automaticallyHideTip)
        {
            if (thread != null)
            {
                // The previous timer is interrupted so that only the newest one can hide the tip.
                thread.interrupt();
            }
            thread = new CATHideTipThread(this);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    private void stopThread()
    {
        // Does nothing while automatic hiding is off, so callers may invoke it unconditionally.
        if (automaticallyHideTip && (thread != null))
        {
            if (thread.isAlive())
            {
                thread.interrupt();
            }
            thread = null;
        }
    }


    //INNER CLASS
    static class CATHideTipThread extends Thread
    {
        private final CATToolTipSupport owner;

        public CATHideTipThread(CATToolTipSupport own)
        {
            super("CATHideTipThread");
            owner = own;
        }

        public void run()
        {
            try
            {
                // An interrupt during the sleep skips the hide entirely.
                Thread.sleep(owner.showTime);
                owner.hideTipWithoutThreadManagement();
            }
            catch(InterruptedException ie)
            {
            }
            // An interrupted thread has been replaced already, so only the current one clears the reference.
            if (owner.thread == this)
                owner.thread = null;
        }
    }
}
