// Stand-in for the "IL" image-loading library (com.il, not served by any registry): its ImageView
// base class, a plain ImageView here.
package com.il;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ILAndroidImageView extends ImageView {
    public ILAndroidImageView(Context context) {
        super(context);
    }

    public ILAndroidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final IL.DataILCreator creator = IL.DataILCreator.create();

    public IL.DataILCreator getCreator() {
        return creator;
    }

    /** Drops the shown image. */
    public void Clear() {
        setImageDrawable(null);
    }
}
