/*
 * Placeholder card that starts its image's frame animation on bind. The isSmall flag is set at
 * construction and exposed through a getter, along with the image view, but this class does not
 * read it.
 */
package ru.belrolia.reader5.holder.news;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dordeza.sputnik.R;
import com.BaseNewsViewHolder;

public final class HorCardStubHolder extends BaseNewsViewHolder {

    private final ImageView imageView;

    private final boolean isSmall;

    public HorCardStubHolder(View view, boolean isSmall) {
        super(view);

        this.isSmall = isSmall;

        imageView = view.findViewById(R.id.stub_image_view);
    }

    public void onBind() {
        // Any drawable that is not an AnimationDrawable, or no drawable at all, leaves the image
        // still.
        Drawable d = imageView.getDrawable();
        AnimationDrawable animation = d instanceof AnimationDrawable ? (AnimationDrawable) d : null;

        if (animation != null)
            animation.start();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isSmall() {
        return isSmall;
    }
}
