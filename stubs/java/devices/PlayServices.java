package devices;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push registration service of Google Play services (package
 * com.google.android.gms), a device service that a phone has and this host has not; it isn't
 * rebuilt. firebase-messaging's GmsRpc asks it for the app's token through the cloud-messaging
 * MessengerIpcClient: it binds the service of action com.google.android.c2dm.intent.REGISTER and
 * sends a Message (what 1, arg1 the request id, replyTo its Messenger) whose data holds "pkg" and,
 * under "data", the request: sender (the app's sender id), scope ("*" for a token, "/topics/x" for a
 * topic, then sent under the token), appid (the installation id), and "delete" for an unregistration.
 * The reply has the request id and, under "data", registration_id: the token of that installation
 * and sender, the same each time it is asked (a topic is acknowledged with the token), or
 * "unregistered" after a deletion. A token is random, not one Google's servers know, so no push
 * message ever comes through it.
 */
public class PlayServices extends Service {
    public static final String PACKAGE = "com.google.android.gms";
    public static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
    /** The permission Play services holds to deliver pushes; firebase-messaging checks it. */
    public static final String SEND = "com.google.android.c2dm.permission.SEND";
    /**
     * The version code of the Play services installed (23.24): from 12.0 on tokens are asked by
     * binding; the proxy notification requests of 23.37 and later are not offered.
     */
    public static final int VERSION = 232_414_000;
    private static final String TAG = "PlayServices";

    /** Installation id and sender to token, as Play services keeps them on the phone. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::answer));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private boolean answer(Message request) {
        Bundle asked = request.getData().getBundle("data");
        Bundle data = new Bundle();
        if (request.what != 1 || asked == null) {
            data.putBoolean("unsupported", true);
        } else {
            Bundle result = new Bundle();
            String key = asked.getString("appid") + "|" + asked.getString("sender");
            if ("1".equals(asked.getString("delete"))) {
                synchronized (tokens) {
                    tokens.remove(key);
                }
                result.putString("unregistered", request.getData().getString("pkg"));
            } else if (!"*".equals(asked.getString("scope"))) {
                result.putString("registration_id", asked.getString("sender"));
            } else {
                result.putString("registration_id", token(key, asked.getString("appid")));
            }
            data.putBundle("data", result);
        }
        Message reply = Message.obtain();
        reply.arg1 = request.arg1;
        reply.setData(data);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            Log.w(TAG, "The app is gone", e);
        }
        return true;
    }

    /** A token in the form FCM gives: the installation id, then a long random part. */
    private static String token(String key, String appid) {
        synchronized (tokens) {
            // Tokens live only in this static map, so once the process ends the same installation
            // and sender get a new random token, whereas Play services keeps a registration across
            // restarts of the app.
            String token = tokens.get(key);
            if (token == null) {
                byte[] bytes = new byte[105];
                random.nextBytes(bytes);
                token = appid + ":APA91b" + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                tokens.put(key, token);
                Log.i(TAG, "Token for sender " + key.substring(key.indexOf('|') + 1) + ": " + token);
            }
            return token;
        }
    }
}
