package kit.editor.content.text;

import java.util.ArrayList;
import java.util.List;

/**
 * A text as typed in AddTextDialog: its colours, size and measured lines, in pixels.
 */
public class TextContent {
    public String text;
    public int textColor;
    public int backgroundColor;
    public float textSize;
    public int width;
    public int height;
    public List<TextLine> lines = new ArrayList<>();
}
