package support.util.enums;

/**
 * The part of a sticker that a touch took, as StickerLayer stores it in mode (one more than the
 * ordinal): ordinal gives 0 none, 1 top-left (delete), 2 bottom-right (scale and rotate),
 * 3 top-right (copy), 4 bottom-left (flip or edit), 5 body (select and move).
 */
public class TouchMode {
    public static int ordinal(int mode) {
        return mode - 1;
    }
}
