/*
 * Builds one TextView label per tag of the bound item and lays the labels out left to right,
 * wrapping to a new row when the next label would pass the right edge. onBind creates the labels.
 * onMeasure counts the rows to size the view, and onLayout repeats the same row breaking to place
 * each label, both with an 8dp gap between labels and between rows. Article tags get a '#' prefix
 * and a tap handler that passes the tag to the enclosing fragment, while pinned tags get neither.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.SputnikTypefaces;
import com.TagSelectionListener;
import com.ThemeResolver;
import com.dordeza.sputnik.R;

import java.util.List;

import ru.belrolia.reader4.data.article.TagItem;
import ru.belrolia.reader4.data.article.body.TagsBodyItem;

/**
 * The tags of an article (or the feed's pinned tags), one label per tag, flowing into as many
 * rows as they need.
 */
public class TagsView extends ViewGroup {

    /**
     * Set only by setPinnedTag and never cleared; labels read it while onBind builds them, so it
     * must be set before onBind.
     */
    private boolean pinned;

    public TagsView(Context context) {
        super(context);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the tags that follow as pinned ones (feed header) rather than article tags. */
    public void setPinnedTag() {
        pinned = true;
    }

    public void onBind(TagsBodyItem pData) {
        // Rebinding replaces every label; a null tag list leaves the view empty.
        removeAllViews();
        List<TagItem> tags = pData.getTags();
        if (tags == null) {
            return;
        }
        int pad = dp(8);
        for (TagItem tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(pinned ? tag.getTitle() : "#" + tag.getTitle());
            label.setTypeface(SputnikTypefaces.regular());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setTextColor(ThemeResolver.resolveColor(getContext(), R.color.label_primary));
            label.setPadding(pad, pad / 2, pad, pad / 2);
            label.setTag(tag);
            if (!pinned) {
                label.setOnClickListener(v -> selectTag(tag));
            }
            addView(label);
        }
    }

    /** An article's tag tapped: the fragment showing the article opens the tag's feed (TagSelectionListener). */
    private void selectTag(TagItem tag) {
        try {
            // Walks up from this view to the fragment hosting it and throws IllegalStateException
            // when there is none, which the catch absorbs; a fragment that is not a
            // TagSelectionListener ignores the tap.
            Fragment fragment = FragmentManager.findFragment(this);
            if (fragment instanceof TagSelectionListener) {
                ((TagSelectionListener) fragment).selectTag(tag);
            }
        } catch (IllegalStateException notInAFragment) {
            // a tags row outside a fragment's view opens nothing
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int gap = dp(8);
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A label wraps only when its row already holds one (x > 0), so a label wider than the
            // row gets a row of its own instead of leaving an empty one; with an UNSPECIFIED width
            // nothing wraps. Example at density 1 with maxWidth 300 and labels 120 wide: x goes 0,
            // 128, 256, and the third label would reach 376 > 300, so it starts a second row.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += w + gap;
            // x already includes a trailing gap, so the gap is taken back off to get the row's
            // real width.
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int gap = dp(8);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure, but counted from the left padding instead of zero, so rows
            // break where onMeasure counted them.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
