package ru.belrolia.radioSp21.settings.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.Fragment;

import com.IdRes;

import org.jetbrains.annotations.NotNull;

public final class FragmentSettingsNotifications extends Fragment {

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        ComposeView composeView = new ComposeView(requireContext());
        // Disposed with the view tree's lifecycle, so detaching and reattaching the view keeps the
        // same composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        composeView.setId(IdRes.fragment_settings_notifications_id);
        // The content is a shared singleton lambda, and this fragment holds no state of its own.
        composeView.setContent(ComposableSingletons$FragmentSettingsNotificationsKt.INSTANCE.getThemedPreview$1());
        return composeView;
    }
}
