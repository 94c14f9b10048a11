package events;

import cn.iwgang.countdownview.CountdownView;

/**
 * Told when a countdown reaches zero (ActionHandler kind 10: the collect request's timer in PaymentCountdown).
 */
public interface EventCallback extends CountdownView.OnCountdownEndListener {
}
