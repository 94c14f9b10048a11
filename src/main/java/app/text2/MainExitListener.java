package app.text2;

import com.fennotro.MainActivity;

/**
 * Routes the exit dialog actions: exit, or check device security again.
 */
public final class MainExitListener implements C4.b_2 {
    public final int kind;
    public final MainActivity activity;

    public MainExitListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void f(C4.c_2 callback) {
        switch (kind) {
        case 0:
            callback.a();
            System.exit(0);
            break;
        case 1:
            callback.a();
            System.exit(0);
            break;
        default:
            callback.a();
            activity.checkDeviceSecurity();
            break;
    }
    }
}
