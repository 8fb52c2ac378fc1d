package unnamed;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window without decorations that shows a splash image in the middle of the screen, with an
 * optional progress bar under it. A null image gives a small plain window.
 */
public class SplashWindow extends Window
{
    public SplashWindow(Image image)
    {
        this(image, false);
    }

    public SplashWindow(Image image, boolean withProgressBar)
    {
        // A Window needs an owner; this frame is never shown.
        super(new Frame());
        this.image = image;
        setLayout(new BorderLayout());
        imagePanel = new ImagePanel();
        add(imagePanel, BorderLayout.CENTER);
        if (withProgressBar)
        {
            progressBar = new ProgressBar();
            add(progressBar, BorderLayout.SOUTH);
        }
        pack();
        center();
    }

    /**
     * Returns the progress bar, or null when the window was made without one.
     */
    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    /**
     * Places the window in the middle of the screen.
     */
    public void center()
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }

    /**
     * Paints the image; without one it keeps a small size.
     */
    public class ImagePanel extends Panel
    {
        public Dimension getPreferredSize()
        {
            if (image != null && image.getWidth(this) > 0)
            {
                return new Dimension(image.getWidth(this), image.getHeight(this));
            }
            return new Dimension(200, 100);
        }

        public void paint(Graphics g)
        {
            if (image != null)
            {
                g.drawImage(image, 0, 0, this);
            }
        }
    }

    /**
     * A bar filled from the left to the percent last set.
     */
    public static class ProgressBar extends Canvas
    {
        public int percent = 0;

        public void setPercent(int percent)
        {
            this.percent = percent;
            repaint();
        }

        public Dimension getPreferredSize()
        {
            return new Dimension(200, 16);
        }

        public void paint(Graphics g)
        {
            Dimension size = getSize();
            g.setColor(Color.white);
            g.fillRect(0, 0, size.width, size.height);
            g.setColor(Color.blue);
            g.fillRect(0, 0, (size.width * percent) / 100, size.height);
            g.setColor(Color.black);
            g.drawRect(0, 0, size.width - 1, size.height - 1);
        }
    }

    public Image image;
    public ImagePanel imagePanel;
    public ProgressBar progressBar;
}
