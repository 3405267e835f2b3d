package kit.editor.content.text;

/**
 * One measured line; baseline is from the line's own top.
 */
public class TextLine {
    public String text;
    public int width;
    public int height;
    public int baseline;
}
