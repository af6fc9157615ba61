package app.events;

import bar.BarItem;
import app.queue.MediaItem;
import app.portion.Portion;
import app.ui.DecimalRounder;

import java.util.ArrayList;

public interface PlaybackListener {
    void onItemSelected(MediaItem item);
    void onItemRemoved(MediaItem item);
    void onStart();
    void onFinish();
    void onProgress(int progress);
    void onMediaLoaded(DecimalRounder bar);
    void onTrackAdded(BarItem track);
    void onTrackRemoved(BarItem track);
    void onPortionsLoaded(ArrayList<Portion> portions);
    void onRangeUpdated(int start, int end, int totalDuration);
    void onMuteChanged(boolean toMute);
}
