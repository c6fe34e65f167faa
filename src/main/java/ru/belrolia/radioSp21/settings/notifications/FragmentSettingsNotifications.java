/*
 * Returns a ComposeView whose content is the themedPreview composable held by
 * ComposableSingletons. The fragment sets no state of its own.
 */
package ru.belrolia.radioSp21.settings.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import com.R;

public final class FragmentSettingsNotifications extends Fragment {

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ComposeView composeView = new ComposeView(requireContext());
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view detaches from its window.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        // The fixed id lets the framework find this view and save its state.
        composeView.setId(R.id.fragment_settings_notifications_id);
        // The composable is read from a singleton holder, so each onCreateView reuses the same
        // lambda instance.
        composeView.setContent((Function2) ComposableSingletons.FragmentSettingsNotificationsKt.INSTANCE.getThemedPreview());
        return composeView;
    }
}
