/*
 * Stand-in for the SuperBottomSheet library's dialog (not served): a full-screen dialog whose root
 * container (a RelativeLayout) holds the coordinator with the sheet, rounded at the top by the
 * fragment's corner radius, on a LockableBottomSheetBehavior.
 */
package com.andrefrsousa.superbottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SuperBottomSheetDialog extends AppCompatDialog {
  private final SuperBottomSheetFragment fragment;
  private final RelativeLayout rootContainer;
  private final CoordinatorLayout coordinator;
  private final FrameLayout sheet;
  private final LockableBottomSheetBehavior<FrameLayout> behavior = new LockableBottomSheetBehavior<>();

  public SuperBottomSheetDialog(Context context, int theme, SuperBottomSheetFragment fragment) {
    super(context, theme);
    this.fragment = fragment;
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    rootContainer = new RelativeLayout(context);
    coordinator = new CoordinatorLayout(context);
    rootContainer.addView(coordinator, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    sheet = new FrameLayout(context);
    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setBehavior(behavior);
    coordinator.addView(sheet, params);
    behavior.setHideable(true);
  }

  public RelativeLayout getRootContainer() {
    return rootContainer;
  }

  public CoordinatorLayout getCoordinator() {
    return coordinator;
  }

  LockableBottomSheetBehavior<FrameLayout> getBehavior() {
    return behavior;
  }

  @Override
  public void setContentView(View view) {
    sheet.removeAllViews();
    sheet.addView(view);
    GradientDrawable bg = new GradientDrawable();
    TypedValue surface = new TypedValue();
    boolean found = getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, surface, true);
    bg.setColor(found && surface.type >= TypedValue.TYPE_FIRST_COLOR_INT ? surface.data : Color.WHITE);
    float r = fragment.getCornerRadius();
    bg.setCornerRadii(new float[] {r, r, r, r, 0, 0, 0, 0});
    sheet.setBackground(bg);
    super.setContentView(rootContainer);
    Window window = getWindow();
    if (window != null) {
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }
}
