package support.util.enums;

/**
 * A sticker's stored touch mode less one: 0 none, 1 top-left, 2 bottom-right, 3 top-right, 4 bottom-left, 5 body.
 */
public class EnumUnboxing {
    public static int ordinal(int mode) {
        return mode - 1;
    }
}
