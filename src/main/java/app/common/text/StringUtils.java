package app.common.text;

import android.widget.EditText;

public class StringUtils {

    /**
     * The typed text without surrounding blanks.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
