package unnamed;

import com.zerog.ia.installer.InstallPiece;

/**
 * The share of the install progress that expanding one piece takes.
 */
public class ExpandProgress {
    public InstallPiece piece;
    public float share;

    public ExpandProgress(InstallPiece piece, float share) {
        this.piece = piece;
        this.share = share;
    }
}
