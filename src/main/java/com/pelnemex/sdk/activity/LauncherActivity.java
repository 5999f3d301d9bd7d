/*
 * Splash screen that hides the navigation bar, places its views by screen-height percentages and
 * steps a three-circle progress row once per second before opening SDKActivity. ProgressHandler
 * owns the timer: onResume starts it, onPause stops it, and each tick marks the next circle and
 * updates the status text. Once every circle is marked, onAction starts SDKActivity and finishes
 * this screen. Storage write permission is requested on creation when missing, and the progress
 * does not wait for the answer.
 */
package com.pelnemex.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.pelnemex.sdk.R;

public class LauncherActivity extends AppCompatActivity implements ActionListener {

    /** 启动页：显示启动动画+版本号
     * */

    private ProgressHandler progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = LayoutInflater.from(this).inflate(R.layout.activity_launcher, null);

        // 隐藏navigation bar
        Window window = getWindow();
        View decor = window.getDecorView();
        // The current flags are OR'd so only the hide-navigation bit is added.
        int uiOptions = decor.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(uiOptions);

        applyLogoMargins(root);
        setContentView(root);

        // Circles are indexed by step, so circle_progress_0 is marked first; total must not exceed
        // the number of ids.
        progress = new ProgressHandler(root, 3, this,
                R.id.circle_progress_0, R.id.circle_progress_1, R.id.circle_progress_2);


        if (ActivityCompat.checkSelfPermission(LauncherActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int REQUEST_EXTERNAL_STORAGE = 1;
            ActivityCompat.requestPermissions(LauncherActivity.this, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }

    }

    private void applyLogoMargins(View root) {
        int height = getResources().getDisplayMetrics().heightPixels;
        MarginLayoutParams params;
        // logo: 33%
        params = (MarginLayoutParams) root.findViewById(R.id.launcher_logo).getLayoutParams();
        // Each margin is percent times screen height, rounded by adding 0.5 and truncating: on a
        // 1920-pixel display 0.33 × 1920 + 0.5 = 634.1, giving 634.
        params.topMargin = (int) (33F / 100F * height + 0.5F);
        // progress: 8%
        params = (MarginLayoutParams) root.findViewById(R.id.circle_progress_1).getLayoutParams();
        params.bottomMargin = (int) (8F / 100F * height + 0.5F);
        //version: 1.66%
        params = (MarginLayoutParams) root.findViewById(R.id.demo_version).getLayoutParams();
        // On 1920 pixels, 0.0166 × 1920 + 0.5 = 32.37, giving 32.
        params.bottomMargin = (int) (0.0166F * height + 0.5F);
    }

    @Override
    protected void onResume() {
        super.onResume();
        progress.startProgress();
    }

    @Override
    public void onAction() {
        // Runs when the last circle is marked, or from startProgress when resumed after all steps
        // are done.
        Intent intent = new Intent(LauncherActivity.this, SDKActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The queued step is dropped; onResume goes on from the current step.
        progress.stopProgress();
    }

    /**
     * Drives the circles with delayed what-1 messages on a Handler created in onCreate; step
     * counts marked circles and running records whether ticks are being scheduled.
     */
    private static class ProgressHandler implements Handler.Callback {
        private int total;
        private View[] circles;
        private TextView statusText;
        private Handler handler;
        private int step;
        private boolean running;
        private ActionListener callback;

        ProgressHandler(@NonNull View root, int total, ActionListener callback,
                        int... ids) {
            initViews(root, total, ids);
            this.total = total;
            this.callback = callback;
        }

        private void initViews(View root, int total, int[] ids) {
            circles = new View[total];
            for (int i = 0; i < total; ++ i) {
                circles[i] = root.findViewById(ids[i]);
            }
            statusText = root.findViewById(R.id.launcher_status);
            handler = new Handler(this);
        }

        void startProgress() {
            // The running check prevents queueing a second tick when started twice; once step
            // reaches total, onAction runs at once instead.
            if (!running) {
                if (step < total) {
                    handler.sendEmptyMessageDelayed(1, 1000L);
                    running = true;
                } else if (callback != null) {
                    callback.onAction();
                }
            }
        }

        void stopProgress() {
            if (running) {
                running = false;
                handler.removeMessages(1);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The text is chosen before step advances: the first tick shows initializing, the
                // second checking update, the third and any later initial success.
                statusText.setText(statusText.getResources().getText(step == 0 ? R.string
                        .startUp_initializing : step == 1 ? R.string.startUp_checkUpdate : R
                        .string.startUp_initialSuccessful));
                // With total 3, ticks about 1, 2 and 3 seconds after resume mark circles 0, 1 and
                // 2; after the third, step is 3 and onAction runs instead of a fourth tick.
                if (step < total)
                    circles[step++].setSelected(true);
                if (step >= total) {
                    if (callback != null) {
                        callback.onAction();
                    }
                } else if (running) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            // Returning true marks the message handled, so the Handler's own handleMessage is
            // skipped.
            return true;
        }
    }
}
