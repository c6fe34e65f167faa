package ru.belrolia.sp21.ui.views.decoration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The small triangle under the navigation bar; its image is set by the screen (mirrored in RTL).
 */
public class TopTriangleDecor extends AppCompatImageView {

    public TopTriangleDecor(Context context) {
        super(context);
    }

    public TopTriangleDecor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTriangleDecor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
