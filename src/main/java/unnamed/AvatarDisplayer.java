package unnamed;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows an avatar rounded: by default as a circle, whose corners meet, or with the given corner
 * radius and margin.
 */
public class AvatarDisplayer extends RoundedBitmapDisplayer {

    public AvatarDisplayer() {
        // A radius far larger than any avatar's half width makes the corners meet, which gives a
        // circle.
        this(10000, 0);
    }

    public AvatarDisplayer(int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
    }
}
