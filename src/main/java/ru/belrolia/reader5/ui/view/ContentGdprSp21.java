/*
 * Builds a consent screen on every attach: it clears its children and inflates a fresh layout. It
 * styles the title and the privacy and cookie buttons, and makes those buttons open their link
 * strings in a Custom Tab. While mAcceptVisible is true, it also shows an accept group whose
 * button stores a pair of values in AuthTokenStore and posts GdprAccepted. The link strings are
 * read when clicked, but the cookie button is hidden on attach if its string is empty then.
 * Exceptions during setup are printed and swallowed.
 */
package ru.belrolia.reader5.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AuthChecker;
import com.AuthTokenStore;
import androidx.browser.customtabs.CustomTabsIntent;
import com.dordeza.sputnik.R;
import com.RtlChecker;
import com.SputnikTypefaces;

import ru.belrolia.reader4.event.settings.GdprAccepted;
import ru.belrolia.riadata.settings.di.modules.GlobalInjectionsKt;

public final class ContentGdprSp21 extends RelativeLayout {
   public static final int $stable = 8;
   private TextView mTextViewTitle;
   private TextView mPrivacyButton;
   private TextView mCookieButton;
   private RelativeLayout mAcceptLayout;
   private TextView mAcceptButton;
   /**
    * Starts true and gates the accept group setup on each attach.
    */
   private boolean mAcceptVisible = true;
   private TextView mNavbarText;

   public ContentGdprSp21(Context context) {
      super(context);
   }

   /**
    * Returns null until an attach with mAcceptVisible set has found the group.
    */
   public final RelativeLayout getMAcceptLayout() {
      return this.mAcceptLayout;
   }

   public final void setMAcceptLayout(RelativeLayout mAcceptLayout) {
      this.mAcceptLayout = mAcceptLayout;
   }

   public void onAttachedToWindow() {
      super.onAttachedToWindow();

      try {
         // A view attached again drops the copy inflated at its last attach.
         this.removeAllViews();
         View vg = inflate(this.getContext(), R.layout.content_gdpr, this);
         this.mNavbarText = (TextView)vg.findViewById(R.id.gdpr_navbar_text);
         this.mTextViewTitle = (TextView)vg.findViewById(R.id.gdpr_title_text);
         GlobalInjectionsKt.applyScaledFont(this.mTextViewTitle, R.style.gdpr_sp21_title);
         // Both values are read once per attach and captured by the accept listener, so a click
         // stores the values from attach time, not click time.
         final String rtlValue = AuthChecker.getValue();
         final String authKey = RtlChecker.getAuthKey();
         this.mPrivacyButton = (TextView)vg.findViewById(R.id.gdpr_privacy_button);
         TextView privacyButton = this.mPrivacyButton;
         privacyButton.setTypeface(SputnikTypefaces.regular());
         GlobalInjectionsKt.applyScaledFont(this.mPrivacyButton, R.style.gdpr_sp21_button);
         TextView privacyButtonView = this.mPrivacyButton;
         privacyButtonView.setOnClickListener((v) -> {
            // Read on each click, so a value that changes after attach takes effect; an empty or
            // null string makes the click do nothing.
            String privacyURL = RtlChecker.getString(90);
            if (!TextUtils.isEmpty((CharSequence)privacyURL)) {
               this.openBrowser(v, privacyURL);
            }

         });
         this.mCookieButton = (TextView)vg.findViewById(R.id.gdpr_cookie_button);
         TextView cookieButton = this.mCookieButton;
         cookieButton.setTypeface(SputnikTypefaces.regular());
         GlobalInjectionsKt.applyScaledFont(this.mCookieButton, R.style.gdpr_sp21_button);
         TextView cookieButtonView = this.mCookieButton;
         cookieButtonView.setOnClickListener((v) -> {
            String cookieURL = RtlChecker.getString(430);
            if (!TextUtils.isEmpty((CharSequence)cookieURL)) {
               this.openBrowser(v, cookieURL);
            }

         });
         // 8 is View.GONE. Since the layout is inflated fresh on each attach, the button comes
         // back on a later attach if the string is no longer empty.
         if (TextUtils.isEmpty((CharSequence)RtlChecker.getString(430))) {
            TextView hiddenCookieButton = this.mCookieButton;
            hiddenCookieButton.setVisibility(8);
         }

         if (this.mAcceptVisible) {
            this.mAcceptLayout = (RelativeLayout)vg.findViewById(R.id.gdpr_accept_button_group);
            RelativeLayout acceptLayout = this.mAcceptLayout;
            // 0 is View.VISIBLE.
            acceptLayout.setVisibility(0);
            this.mAcceptButton = (TextView)vg.findViewById(R.id.gdpr_accept_button);
            TextView acceptButton = this.mAcceptButton;
            acceptButton.setTypeface(SputnikTypefaces.regular());
            GlobalInjectionsKt.applyScaledFont(this.mAcceptButton, R.style.gdpr_sp21_button);
            TextView acceptButtonView = this.mAcceptButton;
            acceptButtonView.setOnClickListener((v) -> {
               // A null key skips storing, but the event is still posted.
               if (authKey != null) {
                  AuthTokenStore.put(rtlValue, authKey);
               }

               (new GdprAccepted()).post();
            });
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Serves both the privacy and the cookie links; a failure to launch, such as no app able to
    * handle the link, ends here without effect.
    */
   public final void openBrowser(View v, String privacyURL) {
      try {
         CustomTabsIntent customTabsIntent = (new CustomTabsIntent.Builder()).build();
         customTabsIntent.launchUrl(v.getContext(), Uri.parse(privacyURL));
      } catch (Exception e) {
         // Opening the link is best effort; failures are ignored.
      }

   }

   public ContentGdprSp21(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ContentGdprSp21(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
