package androidx.biometric;

/**
 * Shows the prompt of a biometric fragment when run, for a prompt started after a delay.
 */
public class p_2 implements Runnable {
    public final q_2 a;

    public p_2(q_2 fragment) {
        this.a = fragment;
    }

    @Override
    public void run() {
        a.b.p = false;
        a.u();
    }
}
