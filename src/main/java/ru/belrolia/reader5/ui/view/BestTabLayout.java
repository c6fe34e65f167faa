/*
 * A TabLayout whose every constructor registers a TabLayoutOnTabSelectedListener, and whose tabs
 * each get a custom view inflated from a layout, with the tab text in a scaled paragraph font.
 * Selecting a tab scrolls the strip to the position TabLayout computes for the tab before it, or
 * resets the scroll to zero for the first tab.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeza.sputnik.R;
import com.google.android.material.tabs.TabLayout;
import ru.belrolia.reader5.listener.TabLayoutOnTabSelectedListener;

import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

public final class BestTabLayout extends TabLayout {
   public static final int $stable = 8;

   public BestTabLayout(Context context) {
      super(context);
      this.init();
   }

   public BestTabLayout(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.init();
   }

   public BestTabLayout(Context context, AttributeSet attributeSet, int defStyleAttrs) {
      super(context, attributeSet, defStyleAttrs);
      this.init();
   }

   private final void init() {
      this.addOnTabSelectedListener(new TabLayoutOnTabSelectedListener());
   }

   public Tab newTab() {
      Tab tab = super.newTab();
      tab.setCustomView(R.layout.layout_main_screen_feed_tab);
      View customView = tab.getCustomView();
      TextView tabTextView = (TextView)customView.findViewById(R.id.tabTextView);
      GlobalInjectionsKt.applyScaledFont(tabTextView, R.style.paragraph_1_r);
      // -2 is WRAP_CONTENT for both width and height, so the text view sizes itself to its text.
      RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
      tabTextView.setLayoutParams(tabLayoutParams);
      return tab;
   }

   public void selectTab(Tab tab) {
      // Passing false keeps TabLayout from moving the strip itself; the branch below sets the
      // scroll instead.
      super.selectTab(tab, false);
      if (tab.getPosition() == 0) {
         this.setScrollX(0);
      } else {
         // For a selected tab at position 3, the strip scrolls as if tab 2 were selected with zero
         // offset, leaving the previous tab in view.
         this.setScrollPosition(tab.getPosition() - 1, 0.0F, false);
      }

   }
}
