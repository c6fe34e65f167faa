/*
 * Returns a ComposeView that shows the composable supplied by SocialButtons. The fragment adds
 * only the view id and the disposal strategy.
 */
package ru.belrolia.radioSp21.settings.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.Fragment;

import com.SocialButtons;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import com.R;

public final class FragmentSettingsSocialButtons extends Fragment {

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ComposeView composeView = new ComposeView(requireContext());
        // The composition survives window detach and is disposed only when the lifecycle owner of
        // the view tree is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        // The fixed id lets the framework locate this view and keep its saved state.
        composeView.setId(R.id.fragment_settings_social_btn_row_id);
        // SocialButtons.INSTANCE.content() returns the whole composable. It is cast to Function2
        // to match setContent.
        composeView.setContent((Function2) SocialButtons.INSTANCE.content());
        return composeView;
    }
}
