/*
 * Renders a podcast episode row with a title, a duration, and a playing indicator that takes the
 * duration's place while the episode plays. Each bind stores the episode in the row's tag under
 * episode_tag. The click listener given to the constructor is set on the row itself. Text is
 * greyed out only for an episode that was listened to and is not playing.
 */
package ru.belrolia.reader5.holder.episode;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeza.sputnik.R;
import com.ThemeResolver;
import com.EpisodeItemBinding;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.TimeUnit;

import ru.belrolia.riadata.core.model.podcast.Episode;

public final class EpisodeItemHolder extends RecyclerView.ViewHolder {

    private final EpisodeItemBinding binding;

    public EpisodeItemHolder(View view, View.OnClickListener episodeListener) {
        super(view);

        binding = EpisodeItemBinding.bind(view);

        itemView.setOnClickListener(episodeListener);
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss once there is at least one full hour; minutes
     * and seconds wrap at 60, but hours do not. For example, 3,725,000 ms gives 1 hour, 62 % 60 =
     * 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05", while 125,000 ms gives "02:05".
     */
    private String getShortTimeFromMs( long milliseconds){
        long until = milliseconds;
        long hours    = TimeUnit.MILLISECONDS.toHours(until);
        long min    = TimeUnit.MILLISECONDS.toMinutes(until);
        long minutes = min % 60;
        long sec    = TimeUnit.MILLISECONDS.toSeconds(until);
        long seconds = sec % 60;
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        }
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public void onBind(@NotNull final Episode pEpisode) {
        itemView.setTag(R.id.episode_tag, pEpisode);
        binding.titleView.setText(pEpisode.getTitle());
        // The episode duration is multiplied by 1000 to turn seconds into milliseconds, and a null
        // duration shows as "00:00".
        binding.durationView.setText(getShortTimeFromMs(pEpisode.getDuration() != null ? pEpisode.getDuration() * 1000L : 0L));

        int textColor;

        // A playing episode always uses the primary colour, even if it was listened to before.
        if (pEpisode.getWasListened() && !pEpisode.isPlaying()) {
            textColor = ThemeResolver.resolveColor(itemView.getContext(), R.color.label_secondary);
        } else {
            textColor = ThemeResolver.resolveColor(itemView.getContext(), R.color.label_primary);
        }

        binding.titleView.setTextColor(textColor);
        binding.durationView.setTextColor(textColor);

        // Both branches set both views, so a recycled row never keeps the indicator or the
        // duration from a previous episode.
        if (pEpisode.isPlaying()) {
            binding.playingView.setVisibility(View.VISIBLE);
            binding.durationView.setVisibility(View.INVISIBLE);
        }
        else {
            binding.playingView.setVisibility(View.INVISIBLE);
            binding.durationView.setVisibility(View.VISIBLE);
        }
    }
}
