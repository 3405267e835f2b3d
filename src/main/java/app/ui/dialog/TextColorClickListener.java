package app.ui.dialog;

import android.view.View;

import com.welmevan.R;
import com.welmevan.ui.widget.NoScrollViewPager;

public final class TextColorClickListener implements View.OnClickListener {
    public final NoScrollViewPager pager;
    public final View rootView;

    public TextColorClickListener(NoScrollViewPager pager, View rootView) {
        this.pager = pager;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View it) {
        NoScrollViewPager pager = this.pager;
        View rootView = this.rootView;

        int currentItem = pager.getCurrentItem();
        // Coming from the other page shows the pager; tapping again on page 1 toggles its
        // visibility.
        if (currentItem != 1) {
            pager.setCurrentItem(1);
            pager.setVisibility(View.VISIBLE);
        } else {
            pager.setVisibility((pager.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        }

        // Button selection follows pager visibility; the background color button is always
        // deselected.
        boolean selected = pager.getVisibility() == View.VISIBLE;
        it.setSelected(selected);

        View bgColor = rootView.findViewById(R.id.bg_color);
        bgColor.setSelected(false);
    }
}
