// Stand-in for the Malevich image loader (org.freemp.malevich, not on Maven Central): the calls the
// app makes while its Malevich switch is on (it is off); nothing is loaded.
package org.freemp.malevich;

import android.widget.ImageView;

public class Malevich {
    public Malevich load(String url) {
        return this;
    }

    public void into(ImageView imageView) {
    }
}
