package com.dordeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import com.dordeza.adapter.BaseRefreshingAdapter;
import com.dordeza.adapter.EmptyViewHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the older generation's files that are built: the report list's empty/progress item. */
@RunWith(RobolectricTestRunner.class)
public class LegacyRulesTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private BaseRefreshingAdapter adapter(final List<Object> items) {
        return new BaseRefreshingAdapter(context) {
            @Override protected String emptyListText() { return "Nothing attached"; }
            @Override protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public List getItemsList() { return items; }
        };
    }

    /** An empty list shows exactly one item, the empty view; a filled list shows its items as data. */
    @Test
    public void emptyListShowsOneEmptyItemAndItemsShowAsData() {
        List<Object> items = new ArrayList<>();
        BaseRefreshingAdapter adapter = adapter(items);
        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.isEmpty());
        assertEquals(2, adapter.getItemViewType(0));

        adapter.setItems(Arrays.asList("a", "b", "c"));
        assertEquals(3, adapter.getItemCount());
        assertFalse(adapter.isEmpty());
        assertEquals(1, adapter.getItemViewType(0));

        assertEquals("b", adapter.removeItem(1));
        assertEquals(Arrays.asList("a", "c"), items);
        adapter.clear();
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
    }

    /** The empty item carries the list's empty text; refreshing swaps the text for the progress bar. */
    @Test
    public void emptyItemShowsTextOrProgressWhileRefreshing() {
        BaseRefreshingAdapter adapter = adapter(new ArrayList<>());
        adapter.setRefreshing(true);
        adapter.getItemCount();
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        EmptyViewHolder empty = (EmptyViewHolder) holder;
        assertEquals("Nothing attached", empty.emptyText.getText().toString());

        adapter.bindViewHolder(holder, 0); // bound while refreshing: progress shown
        assertEquals(View.VISIBLE, empty.progress.getVisibility());
        assertEquals(View.INVISIBLE, empty.emptyTextContainer.getVisibility());

        adapter.setRefreshing(false);
        assertFalse(adapter.isRefreshing());
        assertEquals(View.INVISIBLE, empty.progress.getVisibility());
        assertEquals(View.VISIBLE, empty.emptyTextContainer.getVisibility());
    }
}
