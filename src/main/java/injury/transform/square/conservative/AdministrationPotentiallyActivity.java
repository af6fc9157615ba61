/*
 * A launch step activity. On the main thread it opens ComWelcomeActivity 100 ms after onCreate and
 * then finishes itself. onDestroy clears the handler's queue so the delayed start cannot fire
 * after this activity is destroyed.
 */
package injury.transform.square.conservative;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.base.act.ComWelcomeActivity;

public class AdministrationPotentiallyActivity extends AppCompatActivity {
    public Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AdministrationPotentiallyActivity.this, ComWelcomeActivity.class);
                startActivity(intent);
                // finish drops this activity from the back stack, so Back from the welcome screen
                // does not return here.
                finish();
            }
        },100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
