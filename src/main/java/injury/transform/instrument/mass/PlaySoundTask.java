package injury.transform.instrument.mass;

public class PlaySoundTask implements Runnable {
    final SoundLoadListener listener;


    public PlaySoundTask(SoundLoadListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        // Play the loaded sound once at the captured volume
        listener.activity.mSoundPool.play(
                listener.soundId, listener.volume, listener.volume, 1, 0, 1.0f);

    }
}
