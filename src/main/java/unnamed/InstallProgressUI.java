package unnamed;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.StepUI;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.steps.InstallProgress;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.Enumeration;
import java.util.EventObject;

/**
 * Screen of the Install step: its display text, the name of the piece being installed and a bar
 * of the pieces done out of all pieces in the installer's visual tree. Arriving on it starts the
 * install.
 */
public class InstallProgressUI extends StepUI implements InstallPiece.PieceListener
{
    public InstallProgressUI(InstallProgress step)
    {
        super(step);
        setLayout(new BorderLayout());
        textArea = new TextArea(step.getDisplayText(), 6, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);
        add(textArea, BorderLayout.CENTER);
        Panel bottom = new Panel(new BorderLayout());
        pieceLabel = new Label("");
        bottom.add(pieceLabel, BorderLayout.NORTH);
        progressBar = new SplashWindow.ProgressBar();
        bottom.add(progressBar, BorderLayout.SOUTH);
        add(bottom, BorderLayout.SOUTH);
        InstallPiece.listeners.addElement(this);
    }

    /**
     * Counts the pieces to install, then starts the install.
     */
    public void enteringStep()
    {
        textArea.setText(((InstallProgress) step).getDisplayText());
        piecesTotal = countPieces(step.getInstaller().getVisualChildren());
        piecesDone = 0;
        progressBar.setPercent(0);
        ((InstallProgress) step).startInstallThread();
    }

    /**
     * The number of pieces under the enumerated ones, themselves included.
     */
    public static int countPieces(Enumeration pieces)
    {
        int count = 0;
        while (pieces.hasMoreElements())
        {
            InstallPiece piece = (InstallPiece) pieces.nextElement();
            count += 1 + countPieces(piece.getVisualChildren());
        }
        return count;
    }

    /**
     * A PreInstallEvent names the piece being installed; an EndEvent counts it done.
     */
    public void pieceEvent(EventObject event)
    {
        if (event instanceof PreInstallEvent)
        {
            pieceLabel.setText(((InstallPiece) event.getSource()).getVisualName());
        }
        else if (event instanceof EndEvent)
        {
            piecesDone++;
            if (piecesTotal > 0)
            {
                progressBar.setPercent(Math.min(100, (piecesDone * 100) / piecesTotal));
            }
        }
    }

    public TextArea textArea;
    public Label pieceLabel;
    public SplashWindow.ProgressBar progressBar;
    public int piecesTotal = 0;
    public int piecesDone = 0;
}
