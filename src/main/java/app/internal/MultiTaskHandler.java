/*
 * One class serving several unrelated jobs, with its four Object fields reinterpreted by whichever
 * constructor built the instance. Mode 0 wraps a Room database and two shared delete statements,
 * mode 2 is a single-consumer message queue over a channel tied to a coroutine scope, mode 3
 * builds an emoji lookup trie from flatbuffer metadata, and mode 1 holds one crypto object. Mode 5
 * and the other request modes post an encrypted request and receive the response through
 * onValueChanged, which reports to a listener. Every method casts fields to the types its own
 * constructor stored, so calling it on an instance built for another use throws ClassCastException
 * or NullPointerException.
 */
package app.internal;

import actor.CompletionCallback;
import actor.CompletionHandler;
import actor.ConsumeTask;
import actor.Message;
import actor.MessageConsumer;
import actor.UndeliveredHandler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.security.identity.IdentityCredential;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.EmojiTrieNode;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ItemSelectionListener;
import app.network.ListCallback;
import app.network.ValueChangeListener;

import channels.Channel;
import channels.ClosedResult;
import channels.ClosedSendException;
import channels.FailedResult;

import channelutil.ChannelBuilder;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

import flatbuffer.MetadataList;
import flatbuffer.Table;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.sqlite.db.SupportSQLiteStatement;


import support.HashUtils;

public final class MultiTaskHandler implements ValueChangeListener {

    /**
     * Selects the branch in launchAuthFlow and onValueChanged: 5 means a balance request and any
     * other value means recharge history. The single-purpose constructors set 0 to 3.
     */
    public int mode;
    public Object source;
    public Object extra;
    public Object target;
    public Object holder;

    public MultiTaskHandler(int mode) {
        this.mode = mode;
    }

    public MultiTaskHandler(Object target) {
        this(8);
    }

    /**
     * source is the database, target is the statement that deleteByValue uses and holder the one
     * that deleteAll uses; extra wraps the database in an adapter that also holds this handler.
     */
    public MultiTaskHandler(RoomDatabase database) {
        this(0);
        this.source = database;
        this.extra = new DatabaseAdapter(this, database, 4);
        this.target = new QueryStatement(database, 0);
        this.holder = new QueryStatement(database, 1);
    }

    /**
     * target is the message channel and holder an AtomicInteger starting at 0, which sendMessage
     * uses to decide when to launch the consumer. A scope whose context has no Job gets no
     * completion handler, so nothing reacts when that scope ends.
     */
    public MultiTaskHandler(CoroutineScope scope, CompletionCallback callback, MessageConsumer dispatcher) {
        this(2);
        this.source = scope;
        this.extra = dispatcher;
        this.target = ChannelBuilder.create(Integer.MAX_VALUE, 0, 6);
        this.holder = new AtomicInteger(0);
        Job parent_job = (Job) ((CoroutineScope) this.source).getCoroutineContext().get(Job.Key);
        if (parent_job != null) {
            CompletionHandler handler = new CompletionHandler(callback, this, UndeliveredHandler.INSTANCE, 0);
            ((JobSupport) parent_job).invokeOnCompletion(false, true, handler);
        }
    }

    /**
     * Builds the emoji lookup: extra holds each entry's code point as two chars, and each entry is
     * inserted into the trie stored in target.
     */
    public MultiTaskHandler(Typeface typeface, MetadataList metadataList) {
        this(3);
        this.holder = typeface;
        this.source = metadataList;
        this.target = new EmojiTrieNode(1024);
        Table mg = (MetadataList) this.source;
        // The int stored at the field is relative, so it is added to the field's own position to
        // reach the vector; an absent field has offset 0 and gives a length of 0.
        int fieldOffset = mg.offset(6);
        int len;
        // field 6 holds a vector; its length is stored at the start of the vector
        if (fieldOffset != 0) {
            int vectorOffset = fieldOffset + mg.position;
            int vectorStart = ((ByteBuffer) mg.buffer).getInt(vectorOffset) + vectorOffset;
            len = ((ByteBuffer) mg.buffer).getInt(vectorStart);
        } else {
            len = 0;
        }
        // Two chars per entry leaves room for any code point, including supplementary ones that
        // need a surrogate pair; 10 entries give a 20-char array.
        this.extra = new char[len * 2];
        mg = (MetadataList) this.source;
        fieldOffset = mg.offset(6);
        if (fieldOffset != 0) {
            int vectorOffset = fieldOffset + mg.position;
            int vectorStart = ((ByteBuffer) mg.buffer).getInt(vectorOffset) + vectorOffset;
            len = ((ByteBuffer) mg.buffer).getInt(vectorStart);
        } else {
            len = 0;
        }
        for (int i = 0; i < len; i++) {
            EmojiMetadata m = new EmojiMetadata(this, i);
            mg = m.c();
            fieldOffset = mg.offset(4);
            // Field 4 of each entry is read as an int code point, or 0 when absent.
            // Character.toChars gives one char for a basic-plane value and two for a surrogate
            // pair, copied to slot i*2, so a one-char result leaves the second slot as the zero
            // char.
            char[] chars = Character.toChars(fieldOffset != 0 ? ((ByteBuffer) mg.buffer).getInt(fieldOffset + mg.position) : 0);
            System.arraycopy(chars, 0, (char[])this.extra, i * 2, chars.length);
            // A non-positive value aborts construction with IllegalArgumentException before the
            // trie insert, which uses that value minus 1 as its end index.
            androidx.core.util.Preconditions.checkArgument(m.b() > 0, "invalid metadata codepoint length");
            ((EmojiTrieNode) target).a(m, 0, m.b() - 1);
        }
    }

    /**
     * Each crypto constructor stores its one object in a different field and leaves the other
     * three null, so the field that is set tells which kind was given.
     */
    public MultiTaskHandler(IdentityCredential credential) {
        this(1);
        this.holder = credential;
    }

    public MultiTaskHandler(Signature signature) {
        this(1);
        this.source = signature;
    }

    public MultiTaskHandler(Cipher cipher) {
        this(1);
        this.extra = cipher;
    }

    public MultiTaskHandler(Mac mac) {
        this(1);
        this.target = mac;
    }

    /**
     * Used for the request modes: source must be a Context, extra an Activity, target the listener
     * that gets results, and holder a Boolean for mode 5 or a parameter map otherwise, as
     * launchAuthFlow and onValueChanged cast them.
     */
    public MultiTaskHandler(Object firstRequest, Object secondRequest, Object authState, Object indicator, int mode) {
        this.mode = mode;
        this.source = firstRequest;
        this.extra = secondRequest;
        this.target = authState;
        this.holder = indicator;
    }

    /**
     * Deletes through the shared statement in holder inside a transaction. assertNotMainThread
     * runs first, so a main-thread call fails before any statement is acquired.
     */
    public final void deleteAll() {
        RoomDatabase database = ((RoomDatabase) this.source);
        database.assertNotMainThread();
        SharedSQLiteStatement c = ((SharedSQLiteStatement) this.holder);
        SupportSQLiteStatement k = c.acquire();
        database.beginTransaction();
        try {
            k.executeUpdateDelete();
            // Skipped when the update throws, and endTransaction without it rolls the transaction
            // back, so a failed delete leaves the table unchanged.
            database.setTransactionSuccessful();
        } finally {
            // Runs in finally, so c.release(k) follows endTransaction whether or not the update threw.
            database.endTransaction();
            c.release(k);
        }
    }

    /**
     * Binds value to parameter 1 of the statement in target, with null bound as SQL NULL through
     * bindNull; the transaction and release then follow the same pattern as deleteAll.
     */
    public final void deleteByValue(String value) {
        RoomDatabase database = ((RoomDatabase) this.source);
        database.assertNotMainThread();
        SharedSQLiteStatement c = ((SharedSQLiteStatement) this.target);
        SupportSQLiteStatement k = c.acquire();
        if (value == null) {
            k.bindNull(1);
        } else {
            k.bindString(1, value);
        }
        database.beginTransaction();
        try {
            k.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            c.release(k);
        }
    }

    /**
     * trySend does not suspend. A closed channel rethrows its close cause, or a
     * ClosedSendException when it closed without one, and any other failed send throws
     * IllegalStateException, so the counter below changes only for accepted messages.
     */
    public final void sendMessage(Message message) {
        Object result = ((Channel) this.target).trySend(message);
        if (result instanceof ClosedResult) {
            Throwable cause = ((ClosedResult) result).cause;
            throw rethrow(cause == null ? new ClosedSendException("Channel was closed normally") : cause);
        }
        if (result instanceof FailedResult) {
            throw new IllegalStateException("Check failed.");
        }
        // only the first pending message starts the consumer
        if (((AtomicInteger) this.holder).getAndIncrement() == 0) {
            HashUtils.launch((CoroutineScope) this.source, new ConsumeTask(this, null));
        }
    }

    /**
     * Mode 5 posts to the balance URL with an empty map and holder as a Boolean; other modes post
     * to the recharge history URL with holder as the parameter map and false. this is passed as
     * the listener, so the response comes back to onValueChanged in the same mode.
     */
    public final void launchAuthFlow() {
        switch (this.mode) {
            case 5: {
                EncryptedPostRequest requester = new EncryptedPostRequest(((Context) this.source), ((Activity) this.extra), ApiUrls.BALANCE_URL, new HashMap<String, String>(), this, (Boolean) holder);
                requester.send();
                break;
            }
            default: {
                EncryptedPostRequest requester = new EncryptedPostRequest(((Context) this.source), ((Activity) this.extra), ApiUrls.RECHARGE_HISTORY_URL, (HashMap<String, String>) holder, this, false);
                requester.send();
                break;
            }
        }
    }

    @Override
    public final void onValueChanged(String response, boolean hasError) {
        switch (this.mode) {
            case 5:
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String balance = mainObject.getString("balance");
                    BigDecimal balance_int;
                    try {
                        balance_int = new BigDecimal(balance);
                    } catch (Exception e) {
                        balance_int = BigDecimal.ZERO;
                    }
                    // Rounds half-up to two places: 12.345 gives 12.35 and 7 gives 7.00; the same
                    // string is stored in the session and passed to the ItemSelectionListener in
                    // target.
                    String adjusted_value = balance_int.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    AppHelper.session.walletBalance = adjusted_value;
                    ((ItemSelectionListener) this.target).onItemSelected(adjusted_value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // An error response is dropped without calling the listener, so it never receives
                // an empty list for a failed request.
                if (!hasError) {
                    ArrayList<HashMap<String, String>> recharge_list = new ArrayList<>();
                    try {
                        // Any exception in an entry, such as a missing key or an unparsable date,
                        // ends the loop. Entries parsed before it are kept and that partial list
                        // is still delivered; a non-numeric amount does not stop the loop and
                        // becomes 0.
                        JSONArray main_array = new JSONArray(response);
                        for (int i = 0; i < main_array.length(); i++) {
                            JSONObject main_object = main_array.getJSONObject(i);
                            String id = main_object.getString("operator_id");
                            String operator_name = main_object.getString("operator_name");
                            String number = main_object.getString("number");
                            String amount = main_object.getString("recharge_amount");
                            String dateTime = main_object.getString("recharge_date");
                            String status = main_object.getString("status");
                            String recharge_id = main_object.getString("recharge_id");
                            String operator_image = main_object.getString("icon");
                            BigDecimal amount_int;
                            try {
                                amount_int = new BigDecimal(amount);
                            } catch (Exception e) {
                                amount_int = BigDecimal.ZERO;
                            }
                            // Zero becomes a plain 0 with scale 0 so it prints as 0 rather than
                            // 0.00, and other amounts lose trailing zeros: 150.00 gives 150 and
                            // 12.50 gives 12.5. toPlainString keeps a stripped 1000 from printing
                            // as 1E+3.
                            amount =
                                    (amount_int.signum() == 0
                                                    ? new BigDecimal(BigInteger.ZERO, 0)
                                                    : amount_int.stripTrailingZeros())
                                            .toPlainString();
                            // Input is 24-hour and output a 12-hour clock with an AM/PM marker, so
                            // hour 14 prints as 02 with PM; both formats use the default locale
                            // and time zone, and a ParseException ends the loop.
                            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            Date date = oldFormat.parse(dateTime);
                            String readableDate = newFormat.format(date);
                            // Keys differ from the JSON names: operator_name becomes operator,
                            // recharge_amount becomes amount, recharge_date becomes date and icon
                            // becomes operator_image.
                            HashMap<String, String> getRechargeHistory = new HashMap<>();
                            getRechargeHistory.put("operator_id", id);
                            getRechargeHistory.put("operator", operator_name);
                            getRechargeHistory.put("number", number);
                            getRechargeHistory.put("amount", amount);
                            getRechargeHistory.put("date", readableDate);
                            getRechargeHistory.put("status", status);
                            getRechargeHistory.put("recharge_id", recharge_id);
                            getRechargeHistory.put("operator_image", operator_image);
                            recharge_list.add(getRechargeHistory);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((ListCallback) target).onListLoaded(recharge_list);
                }
                break;
        }
    }

    // throws a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(...), and nothing
        // is ever returned.
        throw (T) thrown;
    }

}
