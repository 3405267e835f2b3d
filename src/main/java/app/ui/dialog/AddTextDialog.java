/*
 * A full-screen dialog fragment for entering or editing a sticker's text, optionally prefilled
 * from an existing text StickerLayer. onViewCreated fills the EditText from the text and color
 * fields, opens the keyboard and wires the buttons, plus a two-page color pager that
 * BgColorClickListener and TextColorClickListener switch by page index. The confirm and save
 * buttons both end in applyText, which measures the laid-out text line by line into a TextContent,
 * hands it to the callback, then hides the keyboard and dismisses. The keyboard is also hidden on
 * cancel, pause and dismiss.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmevan.R;
import com.welmevan.ui.widget.NoScrollViewPager;

import app.common.helper.CommonUtils;
import app.ui.fragment.ColorFragment;

import kit.editor.content.text.TextContent;
import kit.editor.content.text.TextLayerData;
import kit.editor.content.text.TextLine;
import sticker.StickerLayer;

/**
 * 使用DialogFragment实现自定义Dialog
 */
public class AddTextDialog extends DialogFragment {

  public interface OnTextConfirmListener {
    void onTextApplied(TextContent text);
  }

  /**
   * Bound in onViewCreated; applyText and ShowKeyboardListener read it, so neither may run before
   * the view exists.
   */
  public EditText editText;

  /**
   * Receives the measured TextContent; when null, applyText still closes the dialog but delivers
   * nothing.
   */
  public OnTextConfirmListener callback = null;

  /**
   * Starting values for the editor; applyText copies backgroundColor and textColor as they stand
   * when it runs, while text is only used to prefill the field.
   */
  public String text = "";
  public int backgroundColor = Color.TRANSPARENT;
  public int textColor = Color.BLACK;

  public AddTextDialog() {
  }

  /**
   * The layer's content must be a TextLayerData, otherwise the cast throws ClassCastException.
   */
  public AddTextDialog(StickerLayer stickerLayer) {
    TextLayerData textLayerData = (TextLayerData) stickerLayer.content;
    TextContent textContent = textLayerData.content;

    this.text = textContent.text;
    this.backgroundColor = textContent.backgroundColor;
    this.textColor = textContent.textColor;
  }

  @Override
  public void dismiss() {
    // Dismisses even after the host's state has been saved, instead of throwing
    // IllegalStateException; the fragment change from this dismissal may then be lost on restore.
    dismissAllowingStateLoss();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
    //设置无标题
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.dialog_add_text, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setCancelable(true);

    editText = view.findViewById(R.id.edit_text);
    editText.setText(text);
    editText.requestFocus();
    editText.setTextColor(textColor);
    editText.setBackgroundColor(backgroundColor);

    InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // toggleSoftInput flips the keyboard's current state; with the field just focused, this brings
    // the keyboard up when it is hidden.
    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

    view.findViewById(R.id.iv_back).setOnClickListener(new CancelClickListener(this));
    view.findViewById(R.id.input_layout).setOnClickListener(new ShowKeyboardListener(this));
    // btn_right and save both end in applyText, so the two buttons behave identically.
    view.findViewById(R.id.btn_right).setOnClickListener(new ConfirmClickListener(this));
    view.findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));

    final NoScrollViewPager pager = view.findViewById(R.id.fragment_vp);

    // Page 0 edits the background (type 0) and page 1 the text color (type 1); the two color
    // buttons switch pages by these indices, so reordering getItem would swap their targets.
    ColorFragment textColorFragment = new ColorFragment();
    Bundle textBundle = new Bundle();
    textBundle.putInt("EXTRA_EDIT_COLOR_TYPE", 1);
    textColorFragment.setArguments(textBundle);

    ColorFragment bgColorFragment = new ColorFragment();
    Bundle bgBundle = new Bundle();
    bgBundle.putInt("EXTRA_EDIT_COLOR_TYPE", 0);
    bgColorFragment.setArguments(bgBundle);

    FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return position == 0 ? bgColorFragment : textColorFragment;
      }

      @Override
      public int getCount() {
        return 2;
      }
    };
    pager.setAdapter(adapter);

    view.findViewById(R.id.bg_color).setOnClickListener(new BgColorClickListener(pager, view));
    view.findViewById(R.id.text_color).setOnClickListener(new TextColorClickListener(pager, view));
  }


  public final void applyText() {
    // Empty text skips building and delivering a result, but the keyboard is still hidden and the
    // dialog still dismissed below.
    if (!editText.getText().toString().isEmpty()) {
      OnTextConfirmListener callback = this.callback;
      if (callback != null) {
        EditText editText = this.editText;
        TextContent content = new TextContent();
        content.text = editText.getText().toString();
        content.backgroundColor = backgroundColor;
        content.textColor = textColor;
        // Paint text size is in pixels, so the result carries the on-screen size.
        content.textSize = editText.getPaint().getTextSize();
        Layout layout = editText.getLayout();
        Editable editable = editText.getText();
        int maxWidth = 0;
        int totalHeight = 0;
        // 按行测量文字，记录每行的宽高与基线
        for (int line = 0; line < layout.getLineCount(); line++) {
          TextLine textLine = new TextLine();
          // Each slice runs from the line's start offset to its end offset, so a trailing newline
          // or space that the layout puts on that line is kept.
          textLine.text = editable.subSequence(layout.getLineStart(line), layout.getLineEnd(line)).toString();
          Rect rect = new Rect();
          layout.getLineBounds(line, rect);
          textLine.width = rect.right - rect.left;
          textLine.height = rect.bottom - rect.top;
          // Baseline is made relative to the line's top: a top of 40 and a baseline of 72 store
          // 32.
          textLine.baseline = layout.getLineBaseline(line) - rect.top;
          content.lines.add(textLine);
          int lineWidth = textLine.width;
          if (lineWidth > maxWidth) {
            maxWidth = lineWidth;
          }
          totalHeight += textLine.height;
        }
        // Widest line by all lines stacked: widths 300, 450 and 200 with height 40 each give 450
        // by 120.
        content.width = maxWidth;
        content.height = totalHeight;
        callback.onTextApplied(content);
      }
    }
    // Reached on every path, including empty text and a null callback.
    CommonUtils.hideKeyboard(getView());
    dismiss();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Also hidden here so a dialog closed another way, such as by a back press, does not leave the
    // keyboard open.
    CommonUtils.hideKeyboard(getView());
    super.onDismiss(dialog);
  }

  @Override
  public void onPause() {
    CommonUtils.hideKeyboard(getView());
    super.onPause();
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      //背景透明
      Window window = dialog.getWindow();
      // Fills the screen and drops the default window background so only the layout's own
      // background shows.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Width is then pinned to the display's pixel width while height keeps the value just set; on
    // a 1080-pixel-wide display the window becomes 1080 wide.
    getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
  }
}
