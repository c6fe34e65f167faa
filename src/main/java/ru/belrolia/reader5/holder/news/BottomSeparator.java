/*
 * Holder for a feed separator row; it adds nothing to the base news holder and has no bind method.
 */
package ru.belrolia.reader5.holder.news;

import android.view.View;

import com.BaseNewsViewHolder;

import org.jetbrains.annotations.NotNull;

public final class BottomSeparator extends BaseNewsViewHolder {

    public BottomSeparator(@NotNull View itemView) {
        super(itemView);
    }
}
