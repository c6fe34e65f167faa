// Stand-in for the "IL" image-loading library (com.il, not served by any registry): its image view
// contract, as the app calls it while its IL switch is on (it is off).
package com.il;

import android.view.View;

public interface ILImageView {
    IL.DataILCreator getCreator();

    void Set(String url);

    void setOnClickListener(View.OnClickListener listener);
}
