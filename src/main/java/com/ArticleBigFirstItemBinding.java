/*
 * Holds typed references to the views of one article-list item layout and builds them from that
 * layout. The inflate methods inflate the layout and hand its root to bind, which looks up each
 * child by id, casts it to its expected view type and fails naming the first one not found. The
 * root itself must be a RelativeLayout, because bind casts it to one. The fields are set once in
 * the constructor and never change.
 */
package com;

import android.view.LayoutInflater;
import com.dordeza.sputnik.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ru.belrolia.radioSp21.textview.BoldSputnikTextViewWithColorSpacing;
import ru.belrolia.radioSp21.textview.RegularSputnikTextView;
import ru.belrolia.reader5.ui.view.FirstItemImageView;

public final class ArticleBigFirstItemBinding {
  public final View bgView;

  public final RegularSputnikTextView dateView;

  public final RelativeLayout bigFirstItemLayout;

  public final ImageView smallTypeView;

  public final FrameLayout textLayout;

  public final LinearLayout titleLayout;

  public final BoldSputnikTextViewWithColorSpacing titleView;

  public final RelativeLayout typeLayout;

  public final ImageView sputnikLogo;

  public final View triangleBg;

  public final ImageView triangleImg;

  public final RelativeLayout root;

  public final FirstItemImageView imageView;

  /**
   * Stores the references as given with no checks; bind only calls it once every lookup has
   * returned a non-null view.
   */
  public ArticleBigFirstItemBinding(RelativeLayout root, View bgView,
      RegularSputnikTextView dateView, FirstItemImageView imageView,
      RelativeLayout bigFirstItemLayout, ImageView smallTypeView,
      FrameLayout textLayout, LinearLayout titleLayout,
      BoldSputnikTextViewWithColorSpacing titleView, RelativeLayout typeLayout,
      ImageView sputnikLogo, View triangleBg, ImageView triangleImg) {
    this.root = root;
    this.bgView = bgView;
    this.dateView = dateView;
    this.imageView = imageView;
    this.bigFirstItemLayout = bigFirstItemLayout;
    this.smallTypeView = smallTypeView;
    this.textLayout = textLayout;
    this.titleLayout = titleLayout;
    this.titleView = titleView;
    this.typeLayout = typeLayout;
    this.sputnikLogo = sputnikLogo;
    this.triangleBg = triangleBg;
    this.triangleImg = triangleImg;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  public static ArticleBigFirstItemBinding inflate(LayoutInflater inflater) {
    // With a null parent, no parent layout params apply to the inflated root.
    return inflate(inflater, null, false);
  }

  public static ArticleBigFirstItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root rather than
    // the parent, so bind gets the view it expects; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.item_list_of_articles_big_first_item, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleBigFirstItemBinding bind(View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // On any failed lookup the code breaks out of this labeled block with id still holding the id
    // that failed. A full success returns from inside the block, so the code after it runs only
    // for a missing view.
    missingId: {
      id = R.id.big_first_item_bg_view;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.big_first_item_date_view;
      // A view with this id but another type throws ClassCastException here; a null result passes
      // the cast and is caught by the check below.
      RegularSputnikTextView dateView = (RegularSputnikTextView) rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.big_first_item_image_view;
      FirstItemImageView imageView = (FirstItemImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.big_first_item_layout;
      RelativeLayout bigFirstItemLayout = (RelativeLayout) rootView.findViewById(id);
      if (bigFirstItemLayout == null) {
        break missingId;
      }

      id = R.id.big_first_item_small_type;
      ImageView smallTypeView = (ImageView) rootView.findViewById(id);
      if (smallTypeView == null) {
        break missingId;
      }

      id = R.id.big_first_item_text_layout;
      FrameLayout textLayout = (FrameLayout) rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.big_first_item_title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.big_first_item_title_view;
      BoldSputnikTextViewWithColorSpacing titleView = (BoldSputnikTextViewWithColorSpacing) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.big_first_item_type_layout;
      RelativeLayout typeLayout = (RelativeLayout) rootView.findViewById(id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.sputnikLogo;
      ImageView sputnikLogo = (ImageView) rootView.findViewById(id);
      if (sputnikLogo == null) {
        break missingId;
      }

      id = R.id.triangleBg;
      View triangleBg = rootView.findViewById(id);
      if (triangleBg == null) {
        break missingId;
      }

      id = R.id.triangleImg;
      ImageView triangleImg = (ImageView) rootView.findViewById(id);
      if (triangleImg == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of another type throws
      // ClassCastException at this point.
      return new ArticleBigFirstItemBinding((RelativeLayout) rootView, bgView, dateView, imageView,
          bigFirstItemLayout, smallTypeView, textLayout, titleLayout, titleView, typeLayout,
          sputnikLogo, triangleBg, triangleImg);
    }
    // getResourceName gives the "package:type/entry" form of the failing id, so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
