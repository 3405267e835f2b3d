/*
 * Toggles the background color page (page 0) of the color pager: a click from another page
 * switches to it and shows the pager, and a click while already on it flips the pager between
 * shown and GONE. The button's selected state follows visibility and the text-color button is
 * deselected.
 */
package app.ui.dialog;

import android.view.View;

import com.welmevan.R;
import com.welmevan.ui.widget.NoScrollViewPager;

public final class BgColorClickListener implements View.OnClickListener {
    public final NoScrollViewPager pager;
    public final View rootView;

    public BgColorClickListener(NoScrollViewPager pager, View rootView) {
        this.pager = pager;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View it) {
        NoScrollViewPager pager = this.pager;
        View rootView = this.rootView;

        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
            pager.setVisibility(View.VISIBLE);
        } else {
            pager.setVisibility((pager.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        }

        boolean selected = pager.getVisibility() == View.VISIBLE;
        it.setSelected(selected);
        View textColor = rootView.findViewById(R.id.text_color);
        textColor.setSelected(false);
    }
}
