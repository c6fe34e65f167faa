/*
 * Base for RecyclerView adapters that show a single placeholder row when their list is empty,
 * switching between an empty message and a progress bar while refreshing. Subclasses supply the
 * backing list through getItemsList and the data rows through onCreateDataViewHolder and
 * onBindDataViewHolder. The final create and bind methods send the placeholder type to the empty
 * holder and every other type to the subclass. getItemCount sets mListIsEmpty and getItemViewType
 * reads it, so the row type depends on the count having been taken first. The list helpers edit
 * the returned list in place and then notify.
 */
package com.dordeza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordeza.sputnik.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final int DATA_ITEM_TYPE = 1;
    protected final int EMPTY_VIEW_ITEM_TYPE = 2;

    protected static final int LIST_EMPTY_ITEMS_COUNT = 1;

    /**
     * Stored so that a placeholder created or rebound later shows the current refresh state.
     */
    boolean isRefreshing = false ;
    protected Context context;
    /**
     * The most recently created or bound placeholder holder; refresh changes are forwarded to it.
     */
    protected IEmptyViewHolder emptyViewHolder;
    protected boolean mListIsEmpty = false;

    protected BaseRefreshingAdapter (Context context) {
        this.context = context;
    }

    public void setRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        if (emptyViewHolder != null) {
            emptyViewHolder.setRefreshing(isRefreshing);
        }
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }
    public boolean isEmpty(){return mListIsEmpty;}

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW_ITEM_TYPE:
                // Rebinding reapplies the stored refresh flag to this holder.
                emptyViewHolder = (IEmptyViewHolder) holder;
                setRefreshing(isRefreshing);
                break;
            default:
                onBindDataViewHolder(holder, position);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case EMPTY_VIEW_ITEM_TYPE:
                emptyViewHolder = onCreateEmptyViewHolder(parent, viewType);
                // The message comes from the subclass; a holder without a text view skips it.
                if (emptyViewHolder.emptyTextView() != null) {
                    emptyViewHolder.emptyTextView().setText(emptyListText());
                }
                vh = (RecyclerView.ViewHolder) emptyViewHolder;
                break;
            default:
                vh = onCreateDataViewHolder(parent, viewType);
                break;
        }
        return vh;
    }

    protected IEmptyViewHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_img_list_item_empty, parent, false);
        // Sized to the parent's current width and height so the placeholder fills the list.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth(), parent.getHeight()));

        RecyclerView.ViewHolder vh = new EmptyViewHolder(itemView);
        return (IEmptyViewHolder) vh;
    }

    @Override
    public int getItemViewType(int position) {
        // When empty, the single row is the placeholder; otherwise every row is DATA_ITEM_TYPE, so
        // a subclass needing several data types must override this.
        return (mListIsEmpty) ? EMPTY_VIEW_ITEM_TYPE : DATA_ITEM_TYPE;
    }

    protected abstract String emptyListText();

    protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);
    /**
     * Must return the adapter's own backing list, since the helpers below clear and add to
     * whatever it returns.
     */
    public abstract List getItemsList();

    public void setItems(List items) {
        List list = getItemsList();
        list = (list == null) ? new ArrayList() : list;
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }


    public void addItems(List items) {
        List list = getItemsList();
        list = (list == null) ? new ArrayList() : list;
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }
    public void addItem(Object item) {
        List list = getItemsList();
        list = (list == null) ? new ArrayList() : list;
        list.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        // Notifies only when there was something to clear.
        if (getItemsList() != null && getItemsList().size() > 0) {
            getItemsList().clear();
            notifyDataSetChanged();
        }
    }

    public Object removeItem(int pos) {
        final Object object = getItemsList().remove(pos);
        // When the last item goes, the count stays 1 because the placeholder takes its place, so a
        // removal notice would not match and a full refresh is used instead.
        if (getItemsList().isEmpty()) notifyDataSetChanged();
        else notifyItemRemoved(pos);
        return object;
    }

    // an empty list still shows one item: the empty view
    @Override
    public final int getItemCount() {
        // Example: a null list or 0 items gives 1 with mListIsEmpty true; 3 items give 3 with the
        // flag false.
        int res = (getItemsList() == null) ? 0 : getItemsList().size();
        if (res == 0) {
            mListIsEmpty = true;
            res = LIST_EMPTY_ITEMS_COUNT;
        } else {
            mListIsEmpty = false;
        }
        return res;
    }

}
