package cn.iwgang.countdownview;

import android.os.CountDownTimer;

/**
 * Stands in for CountdownView's timer: counts the given time down at the given interval, showing
 * the time left on the view, and tells the view's end listener when it reaches zero.
 */
public class CountdownTask extends CountDownTimer {
    private final CountdownView view;

    public CountdownTask(CountdownView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.updateShow(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        view.updateShow(0);
        if (view.onCountdownEndListener != null) {
            view.onCountdownEndListener.onEnd(view);
        }
    }

    public void stop() {
        cancel();
    }
}
