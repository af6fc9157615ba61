/*
 * Waits until a SoundPool sample finishes loading, then posts a PlaySoundTask 20 ms later. That
 * task plays the stored soundId at the captured volume through the activity's pool.
 */
package injury.transform.instrument.mass;

import android.media.SoundPool;
import android.os.Handler;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener{
    final BaseActivity activity;
    final int soundId;
    final float volume;

    public SoundLoadListener(BaseActivity activity, int soundId, float volume) {
        this.activity = activity;
        this.soundId = soundId;
        this.volume = volume;
    }


    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

        new Handler().postDelayed(new PlaySoundTask(this), 20);


    }
}
