/*
 * Declares callbacks for a playback flow: item selection and removal, start, finish and progress,
 * loaded media and portions, added and removed tracks, range updates with a total duration, and
 * mute changes.
 */
package app.events;

import bar.BarItem;
import absence.particular.powerful.earn.BandDependent;
import dust.emphasize.survival.israeli.PortionAttach;
import app.ui.DecimalRounder;

import java.util.ArrayList;

public interface PlaybackListener {
    void onItemSelected(BandDependent item);
    void onItemRemoved(BandDependent item);
    void onStart();
    void onFinish();
    void onProgress(int progress);
    void onMediaLoaded(DecimalRounder bar);
    void onTrackAdded(BarItem track);
    void onTrackRemoved(BarItem track);
    void onPortionsLoaded(ArrayList<PortionAttach> portions);
    void onRangeUpdated(int start, int end, int totalDuration);
    void onMuteChanged(boolean toMute);
}
