/*
 * Backs a RecyclerView list of comments for an article page. setData replaces the contents with
 * one leading decorative item followed by the given comments, and each item's getIntType picks its
 * view type. Type 10 gives chat comment rows, 30 gives load-more rows, 450 gives a triangle
 * decoration, and any other type gives a blank view. The theme, canReply, currentCommentId,
 * pageTitle and pageUrl fields are read when holders are created or bound. After release the list
 * and context are null, so getItemCount returns 0 and setData does nothing.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ru.belrolia.radioSp21.viewholder.ArticleTriangleFirstItemHolder;
import ru.belrolia.reader.R;
import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.data.comment.IComment;
import ru.belrolia.reader4.data.comment.NextPageComment;

public final class ArticleCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to every comment holder on bind as its reactions-enabled flag; defaults to true.
     */
    public boolean canReply;
    public Context context;
    /**
     * Id of the comment that should show its new-messages marker when bound.
     */
    public String currentCommentId;
    /**
     * Mixed list of IComment items; it is null only after release.
     */
    public List items;
    public String pageTitle;
    public String pageUrl;
    /**
     * Passed to each comment holder on bind; the adapter has no setter for it, so callers write
     * the field directly.
     */
    public int theme;

    public ArticleCommentsAdapter(Context context) {
        this.context = context;
        this.canReply = true;
        this.items = new ArrayList();
    }

    /**
     * Empties the list in place, keeping the same list object for later setData calls; it does not
     * notify the view.
     */
    public final void clearData() {
        List list = this.items;
        if (list != null) {
            Intrinsics.checkNotNull(list);
            list.clear();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        List list = this.items;
        Intrinsics.checkNotNull(list);
        return list.size();
    }

    /**
     * Returns null instead of throwing when the index is out of range, e.g. -1 or exactly the list
     * size.
     */
    public final IComment getItem(int i) {
        if (i >= 0) {
            List list = this.items;
            Intrinsics.checkNotNull(list);
            if (i < list.size()) {
                List list2 = this.items;
                Intrinsics.checkNotNull(list2);
                return (IComment) list2.get(i);
            }
        }
        return null;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int i) {
        if (this.items == null) {
            return 0L;
        }
        List list = this.items;
        Intrinsics.checkNotNull(list);
        // Uses the item's hashCode as a stable id, so items with equal hash codes get the same id.
        return list.get(i).hashCode();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        IComment item = getItem(i);
        // Needs a valid position: getItem returns null out of range, and the null check here then
        // throws.
        Intrinsics.checkNotNull(item);
        return item.getIntType();
    }

    public final void release() {
        // Clears before nulling so the old list is emptied as well as dropped.
        clearData();
        this.items = null;
        this.context = null;
    }

    public final void setCanReply(boolean z) {
        this.canReply = z;
        // Rebinds every row so the reaction controls pick up the new flag.
        notifyDataSetChanged();
    }

    public final void setCurrentCommentId(String str) {
        // Does not notify; the marker changes only when rows are bound again.
        this.currentCommentId = str;
    }

    public final void setData(ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "pDataList");
        List list = this.items;
        if (list != null) {
            list.clear();
            // The decorative item always sits at position 0, so pDataList index 0 shows at
            // position 1; e.g. 3 comments give a count of 4.
            list.add(new ArticleTriangleFirstItemHolder());
            list.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    public final void setPageTitle(String str) {
        // Read only in onCreateViewHolder, so holders created earlier keep the old title.
        this.pageTitle = str;
    }

    public final void setPageUrl(String str) {
        this.pageUrl = str;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "pHolder");
        List list = this.items;
        Intrinsics.checkNotNull(list);
        IComment iComment = (IComment) list.get(i);
        int intType = iComment.getIntType();
        // Only type 10 (with a Comment) and type 30 (with a NextPageComment) are bound; all other
        // rows, including the decoration, are left as created.
        if (intType != 10) {
            if (intType != 30 || !(iComment instanceof NextPageComment)) {
                return;
            }
            ((LoadMoreCommentsHolder) viewHolder).bind(iComment, i);
            return;
        }
        if (iComment instanceof Comment) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
            commentViewHolder.setTheme(this.theme);
            commentViewHolder.setReactionsEnabled(this.canReply);
            Comment comment = (Comment) iComment;
            commentViewHolder.bind(comment);
            // areEqual tolerates a null currentCommentId, in which case no row shows the marker.
            if (Intrinsics.areEqual(this.currentCommentId, comment.getId())) {
                commentViewHolder.showNewMessages();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        if (i != 10) {
            if (i != 30) {
                if (i != 450) {
                    // Unknown view types get an empty plain View rather than throwing.
                    return new EmptyViewHolder(new View(viewGroup.getContext()));
                }
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_triangle_decor, viewGroup, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                return new TriangleDecorHolder(inflate);
            }
            View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_load_more_inosmi, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
            return new LoadMoreCommentsHolder(inflate2);
        }
        View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_chat, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate3, "inflate(...)");
        CommentViewHolder commentViewHolder = new CommentViewHolder(inflate3);
        // Page ids are fixed at creation time, not at bind time.
        commentViewHolder.setIds(this.pageTitle, this.pageUrl);
        return commentViewHolder;
    }
}
