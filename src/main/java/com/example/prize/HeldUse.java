package com.example.prize;

/**
 * An item held in use with a pose of its own. The server only names the style; the client reads
 * {@link #heldStyle()} while the item is in use to pose the arms.
 */
public interface HeldUse {
    /** How the item is held while in use. */
    enum Style {
        /** Raised to the mouth and blown. */
        TOOT,
        /** Held out and shaken. */
        SHAKE
    }

    Style heldStyle();
}
