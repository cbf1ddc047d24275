/*
 * Plots counter values as a scrolling line graph. A background thread sends GCN every 500 ms, and
 * each reply's current values are written into the graph's sample buffer. The inner Drawing panel
 * runs its own repaint thread while the tab is shown and stops it when hidden. Each paint moves
 * the write slot on by one and shifts the grid, so the trace scrolls.
 */
package com.lanvebex.catjsyconsole;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class CATMCCounterPanel extends JPanel implements CATIMCListener, CATIMonitorConstants {
	CATMCApplication appli;
  	private Drawing drawing;

	/**
	 * Double-buffered panel: the image is rebuilt at the panel's size, and values holds one y
	 * coordinate per pixel column as a ring indexed by current.
	 */
	static private class Drawing extends JPanel implements Runnable {
		private Thread thread;
		/**
		 * Milliseconds between repaints in the run loop.
		 */
		public long sleepAmount;
		private int w, h;
		private BufferedImage bimg;
		private Graphics2D big;
		private Font font;
		private int ascent, descent;
		private Color graphColor;
		private Rectangle graphOutlineRect;
		private Line2D graphLine;
		private int columnInc;
		private int[] values;
		private int current;
		private final CATMCCounterPanel owner;

		public Drawing(CATMCCounterPanel ownerPanel){
			owner = ownerPanel;
			sleepAmount = 500;
			font = new Font("Times New Roman", Font.PLAIN, 11);
			graphColor = new Color(46, 139, 87);
			graphOutlineRect = new Rectangle();
			graphLine = new Line2D.Float();
			values = new int[10];
    		current = 0;

			this.setBackground(Color.black);
		}

		public void start() {
			thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setName("Counters");
			thread.start();
		}

		public synchronized void stop() {
			// Clearing thread is the stop signal that the run loops check through thread == me.
			thread = null;
			notify();
		}

		public void run() {
			Thread me = Thread.currentThread();
			// Polls every 500 ms while the panel is not yet showing or has zero width; an
			// interrupt ends the thread.
			while (thread == me && ! isShowing() || getSize().width == 0) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}

			// Repaints until stop clears the thread or the panel is hidden.
			while (thread == me && isShowing()) {
				Dimension d = getSize();

				if (d.width != w || d.height != h) {
					w = d.width;
					h = d.height;
					// A size change rebuilds the image and font metrics and resets the samples to
					// one per column, so older samples are lost.
					bimg = (BufferedImage)createImage(w, h);
					big = bimg.createGraphics();
					big.setFont(font);
					FontMetrics fm = big.getFontMetrics(font);
					ascent = fm.getAscent();
					descent = fm.getDescent();

					// one value per pixel column
					values = new int[w];
     			}

				repaint();

				try {
					Thread.sleep(sleepAmount);
				} catch (InterruptedException e) { break; }
			}
			thread = null;
		}

	    public void setValue(int n) {

	        // Stores h - n so larger counts sit higher in screen coordinates; with h = 80 and n =
	        // 30 the stored y is 50. Writes to the slot of the current frame, so a later call
	        // before the next paint overwrites it.
	        values[current % values.length] = h - n;
	    }
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public Dimension getMaximumSize() {
			return getPreferredSize();
		}

		public Dimension getPreferredSize() { return new Dimension(135, 80); }

		public void paint(Graphics g) {
			if (big == null) { return; }

			big.setBackground(getBackground());
			big.clearRect(0, 0, w, h);
			big.setColor(graphColor);

			// Leaves one text line of height at the top and one at the bottom of the graph area.
			float graphFullHeight = ascent + descent;
			float graphHeight = h - graphFullHeight * 2 - .5f;
			int graphStart = 5;
			int graphYStart = (int) graphFullHeight;
			int graphWidth = w - graphStart - 5;
			int graphHeightInt = (int) graphHeight;

			// draw external rectangle
			graphOutlineRect.setRect(graphStart, graphYStart, graphWidth, graphHeightInt);
			big.draw(graphOutlineRect);

			// draw horizontal grid lines
			int gh = 12;
			for (int i = graphYStart ; i <= graphHeightInt + graphYStart ; i += gh) {
				graphLine.setLine(graphStart, i, graphStart + graphWidth, i);
				big.draw(graphLine);
			}

			int gw = 12;
			// The vertical grid offset drops by one pixel per frame and is reset to 12 when it
			// reaches 0, so the grid scrolls left.
			if (columnInc == 0) columnInc = gw;
			for (int i = graphStart + columnInc; i < graphStart + graphWidth; i += gw) {
				graphLine.setLine(i, graphYStart, i, graphYStart + graphHeightInt);
				big.draw(graphLine);
			}
     		columnInc--;
			current++;

			big.setColor(Color.green);

		  	// current wraps at the buffer length, which equals w after the first resize.
		  	if (current > values.length -1)
			  current = 0;

			for (int i = 1; i < w ; i++) {
			 	// Draws from slot current onwards, wrapping by subtracting the length; with w =
			 	// 100 and current = 98, i = 5 reads index 103 - 100 = 3.
			 	big.drawLine(i - 1,values[(current + i -1)< values.length ? (current + i - 1) : (current + i - 1 - values.length)], i,
				values[(current + i)< values.length ? (current+i) : (current + i -values.length)]);
			}

			g.drawImage(bimg, 0, 0, this);
		}
	}

    public CATMCCounterPanel(CATMCApplication appli) {
         this.appli = appli;

         setLayout(new BorderLayout());
         setBorder(new EtchedBorder());

		drawing = new Drawing(this);
 		add(drawing);

		addComponentListener(new ComponentListener() {
			public void componentResized(ComponentEvent evt) {}
			public void componentMoved(ComponentEvent evt) {}
			public void componentShown(ComponentEvent evt) {
     			// Repainting runs only while this tab is visible.
     			drawing.start();
			}

			public void componentHidden(ComponentEvent evt){
     			drawing.stop();
			}
		});

		appli.getSocketListener().addListener(this);

		// Sends GCN twice a second for the life of the JVM, whether or not a connection is open.
		new Thread() {
			public void run() {
 				while(true) {
   					CATMCCounterPanel.this.appli.getSocketListener().writeMessage(GETCOUNTERSMARKER);
    					try {
      						Thread.sleep(500);
    					} catch (InterruptedException e) {
    					}
 				}
			}
 		}.start();
    }

	 // CATIMCListener
	public void processMessage(String message) {
		if (message.startsWith(GETCOUNTERSMARKER)) {
			// Payload is groups of five tokens: name, current, maximum, minimum, average; only
			// current is plotted.
			StringTokenizer tok = new StringTokenizer(message.substring(GETCOUNTERSMARKER.length()));
			while (tok.hasMoreTokens()) {
				String theName =  tok.nextToken();
				int theCurrent = Integer.parseInt(tok.nextToken());
				int theMaximum = Integer.parseInt(tok.nextToken());
				int theMinimum = Integer.parseInt(tok.nextToken());
				int theAverage = Integer.parseInt(tok.nextToken());
				System.out.println("name " + theName + " current " + theCurrent + " maximum " + theMaximum
							+ " minimum " + theMinimum + " average " + theAverage);
				// Every counter in the line writes the same slot, so the last one in a reply is
				// the value drawn.
				drawing.setValue(theCurrent);
			}
		}
	}

	public void cleanup() {
	}
}
