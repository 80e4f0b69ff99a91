/*
 * Shows a list of encoded images in a square dialog, one image per page, with left and right arrow
 * buttons. The host passes the byte arrays at construction and may pick a starting index with
 * setCurrentPos before the view is built. onCreateDialog sizes the window, and onCreateView builds
 * the pager on ImagePagerAdapter and wires the arrows. After that, page changes and taps keep the
 * arrows in step with the current page.
 */
package com.example.imagedialogswipe;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.List;

@SuppressLint("ValidFragment")
public class ImageDialogSwipe extends DialogFragment implements View.OnTouchListener, ViewPager.OnPageChangeListener {
    private View mainLayoutView;
    private ViewPager viewPager;
    /**
     * Shared with the adapter and read for bounds by the arrow buttons and by
     * decideArrowVisibility; the constructor stores the caller's list reference as is.
     */
    private List<byte[]> imagelist;
    /**
     * Index of the page to open on; set by setCurrentPos and re-read from the pager on each arrow
     * click.
     */
    private int currentPos;
    private ImageButton leftNavBtn, rightNavBtn;
    private Dialog mDialog;
    private Context context;
    Handler handler = new Handler();

    @SuppressLint("ValidFragment")
    public ImageDialogSwipe(List<byte[]> imagelist) {
        this.imagelist = imagelist;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The square's side is 90% of the screen width, e.g. a 1080 px wide screen gives a 972 x
        // 972 window.
        int measuredWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(measuredWidth, measuredWidth);
        // Kept so getDialog and onCreateView can reach the window; onCreateView needs
        // onCreateDialog to have run first.
        mDialog = dialog;
        return dialog;
    }

    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window layout is set again here with the same square side as in onCreateDialog.
        int measuredWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        getDialog().getWindow().setLayout(measuredWidth, measuredWidth);
        context = getContext();
        mainLayoutView = inflater.inflate(R.layout.dialog_layout, null);
        viewPager = (ViewPager) mainLayoutView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImagePagerAdapter(getContext(), imagelist));
        // The pager is forced to the same square so pages fill the dialog exactly.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(measuredWidth, measuredWidth));
        leftNavBtn = (ImageButton) mainLayoutView.findViewById(R.id.left);
        rightNavBtn = (ImageButton) mainLayoutView.findViewById(R.id.right);
        viewPager.setCurrentItem(currentPos);
        viewPager.setOnTouchListener(this);
        leftNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-read from the pager because a swipe may have moved it since the last click;
                // on page 0 the click does nothing.
                currentPos = viewPager.getCurrentItem();
                if (currentPos > 0) {
                    viewPager.setCurrentItem(--currentPos);
                }
            }
        });
        rightNavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = viewPager.getCurrentItem();
                // The last index is size - 1, so with 3 images a click on page 2 does nothing.
                if (currentPos < imagelist.size() - 1) {
                    viewPager.setCurrentItem(++currentPos);
                }
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Sets the arrows for the starting page, because the page listener was added after the
        // starting item was set and so never saw it.
        decideArrowVisibility();
        return mainLayoutView;
    }

    /**
     * Throws for an index at or past the list size, e.g. 3 for a list of 3; the value only reaches
     * the pager if this runs before onCreateView.
     */
    public void setCurrentPos(int currentPos) {
        if (currentPos >= imagelist.size()) {
            throw new ArrayIndexOutOfBoundsException("Current Position can't be greater than Array Size!!");
        }
        this.currentPos = currentPos;

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each touch-down toggles the arrows: if both are hidden they are recomputed for the
        // current page, otherwise both are hidden. For example, on the first page only the right
        // arrow shows; a tap hides it and the next tap shows it again.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (!(leftNavBtn.getVisibility() == View.VISIBLE || rightNavBtn.getVisibility() == View.VISIBLE)) {
                decideArrowVisibility();
            } else {
                rightNavBtn.setVisibility(View.GONE);
                leftNavBtn.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the event to the pager, so swiping still works.
        return false;
    }

    /**
     * The left arrow hides on the first page and the right arrow on the last; with one image both
     * hide.
     */
    private void decideArrowVisibility() {
        leftNavBtn.setVisibility(viewPager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
        rightNavBtn.setVisibility(viewPager.getCurrentItem() == imagelist.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs after swipes and after arrow clicks move the pager, so the arrows track the new
        // page.
        decideArrowVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
