/*
 * Builds a grid of 32dp square swatches, one per entry in COLORS and in that order, each with a
 * 4dp margin and a thin light grey outline. Tapping a swatch writes the colour into the parent
 * AddTextDialog's field and applies it to its edit text at once. The type argument, read once per
 * view creation and captured by every click listener, chooses text or background.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;

import app.common.helper.CommonUtils;
import app.ui.dialog.AddTextDialog;

import com.welmevan.R;

/**
 * Colour swatches of the add-text dialog. EXTRA_EDIT_COLOR_TYPE 1 sets the text colour, 0 the
 * background colour.
 */
public class ColorFragment extends Fragment {
    public static final int[] COLORS = {Color.TRANSPARENT, Color.WHITE, Color.BLACK, 0xFF999999,
            0xFFFF0000, 0xFFFF9900, 0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5,
            0xFF9C27B0, 0xFFE91E63, 0xFFF7B9B9, 0xFFFF8787, 0xFF795548};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // A missing key reads as 0, so it selects the background, as does any value other than 1;
        // requireArguments throws if the fragment has no arguments at all.
        final int type = requireArguments().getInt("EXTRA_EDIT_COLOR_TYPE");
        GridLayout grid = (GridLayout) inflater.inflate(R.layout.fragment_color, container, false);
        int size = CommonUtils.dpToPx(requireContext(), 32);
        int margin = CommonUtils.dpToPx(requireContext(), 4);
        for (final int color : COLORS) {
            View swatch = new View(requireContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            // setStroke takes pixels, so the outline stays one pixel wide at any density.
            drawable.setStroke(1, Color.LTGRAY);
            swatch.setBackground(drawable);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast only works while this fragment is a child of AddTextDialog; under
                    // any other parent it throws.
                    AddTextDialog dialog = (AddTextDialog) getParentFragment();
                    if (type == 1) {
                        dialog.textColor = color;
                        dialog.editText.setTextColor(color);
                    } else {
                        dialog.backgroundColor = color;
                        dialog.editText.setBackgroundColor(color);
                    }
                }
            });
        }
        return grid;
    }
}
