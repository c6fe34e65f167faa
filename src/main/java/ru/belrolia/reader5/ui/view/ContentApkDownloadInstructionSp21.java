/*
 * Shows a five-step instruction screen that is built the first time the view is attached, not in
 * its constructors. On that attach it inflates a layout into itself and numbers the counter views
 * 1 to 5. It styles counters and step titles with header_3 and the body texts of steps 1 to 4 with
 * header_4. It wires an accept button that posts a GdprAccepted event. Any exception during setup
 * is printed and swallowed, leaving whatever was inflated up to that point.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeza.sputnik.R;

import ru.belrolia.reader4.event.settings.GdprAccepted;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

public final class ContentApkDownloadInstructionSp21 extends RelativeLayout {
   public static final int $stable = 8;

   public ContentApkDownloadInstructionSp21(Context context) {
      super(context);
   }

   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The accept button belongs to the inflated layout, so finding it means an earlier attach
      // already inflated; returning keeps a reattach from adding a second copy.
      if (findViewById(R.id.apk_download_accept_button) != null) {
         return;
      }

      try {
         // With this view as root, inflate adds the layout's children here and returns this view,
         // so every lookup on vg searches the new children.
         View vg = inflate(this.getContext(), R.layout.content_apk_download_instruction, this);
         View countView1 = vg.findViewById(R.id.item_apk_download_count_view1);
         TextView itemApkDownloadCountView1 = (TextView)countView1;
         // The step numbers come from code, so whatever text the layout gives these counters is
         // replaced.
         itemApkDownloadCountView1.setText((CharSequence)"1");
         GlobalInjectionsKt.applyScaledFont(itemApkDownloadCountView1, R.style.header_3);
         View titleText1 = vg.findViewById(R.id.apk_download_instruction_title_text1);
         GlobalInjectionsKt.applyScaledFont((TextView)titleText1, R.style.header_3);
         View instructionText1 = vg.findViewById(R.id.apk_download_instruction_text1);
         GlobalInjectionsKt.applyScaledFont((TextView)instructionText1, R.style.header_4);
         View countView2 = vg.findViewById(R.id.item_apk_download_count_view2);
         TextView itemApkDownloadCountView2 = (TextView)countView2;
         itemApkDownloadCountView2.setText((CharSequence)"2");
         GlobalInjectionsKt.applyScaledFont(itemApkDownloadCountView2, R.style.header_3);
         View titleText2 = vg.findViewById(R.id.apk_download_instruction_title_text2);
         GlobalInjectionsKt.applyScaledFont((TextView)titleText2, R.style.header_3);
         View instructionText2 = vg.findViewById(R.id.apk_download_instruction_text2);
         GlobalInjectionsKt.applyScaledFont((TextView)instructionText2, R.style.header_4);
         View countView3 = vg.findViewById(R.id.item_apk_download_count_view3);
         TextView itemApkDownloadCountView3 = (TextView)countView3;
         itemApkDownloadCountView3.setText((CharSequence)"3");
         GlobalInjectionsKt.applyScaledFont(itemApkDownloadCountView3, R.style.header_3);
         View titleText3 = vg.findViewById(R.id.apk_download_instruction_title_text3);
         GlobalInjectionsKt.applyScaledFont((TextView)titleText3, R.style.header_3);
         View instructionText3 = vg.findViewById(R.id.apk_download_instruction_text3);
         GlobalInjectionsKt.applyScaledFont((TextView)instructionText3, R.style.header_4);
         View countView4 = vg.findViewById(R.id.item_apk_download_count_view4);
         TextView itemApkDownloadCountView4 = (TextView)countView4;
         itemApkDownloadCountView4.setText((CharSequence)"4");
         GlobalInjectionsKt.applyScaledFont(itemApkDownloadCountView4, R.style.header_3);
         View titleText4 = vg.findViewById(R.id.apk_download_instruction_title_text4);
         GlobalInjectionsKt.applyScaledFont((TextView)titleText4, R.style.header_3);
         View instructionText4 = vg.findViewById(R.id.apk_download_instruction_text4);
         GlobalInjectionsKt.applyScaledFont((TextView)instructionText4, R.style.header_4);
         View countView5 = vg.findViewById(R.id.item_apk_download_count_view5);
         TextView itemApkDownloadCountView5 = (TextView)countView5;
         itemApkDownloadCountView5.setText((CharSequence)"5");
         GlobalInjectionsKt.applyScaledFont(itemApkDownloadCountView5, R.style.header_3);
         // Step five styles only its title; no fifth instruction text is looked up.
         View titleText5 = vg.findViewById(R.id.apk_download_instruction_title_text5);
         GlobalInjectionsKt.applyScaledFont((TextView)titleText5, R.style.header_3);
         View acceptView = vg.findViewById(R.id.apk_download_accept_button);
         TextView apkDownloadAcceptButton = (TextView)acceptView;
         // Each click posts a new GdprAccepted event, and the view neither hides nor detaches
         // itself, so repeated clicks post repeatedly.
         apkDownloadAcceptButton.setOnClickListener(v -> new GdprAccepted().post());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Inflated children stay in place on detach, which is what lets the check on the next attach
    * skip inflating again.
    */
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }

   public ContentApkDownloadInstructionSp21(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ContentApkDownloadInstructionSp21(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
