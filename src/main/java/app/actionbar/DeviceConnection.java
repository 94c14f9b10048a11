/*
 * Base for a connection whose two untyped fields change role with the constructor used. They hold
 * an output stream and a pending byte buffer for sending, a Context and data Class for building a
 * media-store Glide loader, a ReceiverHost plus its registered BroadcastReceiver, or a text source
 * with an ApiTask2. Bytes are queued with appendBuffer and sent by writeBuffer, which flushes,
 * clears the buffer and pauses according to its size. registerReceiver pairs this object with a
 * type 0 RechargePopupReceiver that calls onStateChanged on each matching broadcast.
 */
package app.actionbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader;

import app.device.DeviceException;
import app.response.InvalidResponseException;
import app.response.ResponseException;
import app.internal.ApiTask2;
import app.text.TextSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DeviceConnection implements ModelLoaderFactory {
    public abstract DeviceConnection duplicate() throws DeviceException;

    public abstract int getStatus();

    public Object link;
    public Object buffer;

    public DeviceConnection() {
        this.link = null;
        this.buffer = new byte[0];
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory registry) {
        // Valid only after the (Context, Class) constructor, where buffer holds the data class and
        // link holds the Context.
        Class cls = (Class) this.buffer;
        // The media store loader reads a Uri through the File and Uri loaders of the data class.
        ModelLoaderFactory factory = cls == InputStream.class
                ? new QMediaStoreUriLoader.InputStreamFactory((Context) this.link)
                : new QMediaStoreUriLoader.FileDescriptorFactory((Context) this.link);
        return factory.build(registry);
    }

    public DeviceConnection(Context context, Class cls) {
        this.link = context;
        this.buffer = cls;
    }

    public DeviceConnection(TextSource textSource) {
        this.link = textSource;
        this.buffer = new ApiTask2(textSource);
    }

    public DeviceConnection(ReceiverHost receiverHost) {
        this.buffer = receiverHost;
    }

    public DeviceConnection(int i) {
    }

    /**
     * True only when link holds an output stream, so the default constructor's null link reports
     * disconnected until a stream is set.
     */
    public boolean isConnected() {
        return ((OutputStream) this.link) != null;
    }

    public void write2() throws DeviceException {
        writeBuffer(0);
    }

    public void writeBuffer(int i) throws DeviceException {
        if (!isConnected()) {
            throw new DeviceException("Unable to send data to device.");
        }
        try {
            ((OutputStream) this.link).write((byte[]) this.buffer);
            ((OutputStream) this.link).flush();
            // Pause after sending: the extra delay plus one millisecond per 16 bytes written.
            int length = i + (((byte[]) this.buffer).length / 16);
            // The buffer is cleared only after write and flush succeed; if either throws, the
            // bytes stay queued. For example, 100 bytes with i of 0 sleep 6 ms, while 10 bytes
            // give 0 and return at once.
            this.buffer = new byte[0];
            if (length <= 0) {
                return;
            }
            Thread.sleep(length);
        } catch (IOException | InterruptedException e7) {
            e7.printStackTrace();
            throw new DeviceException(e7.getMessage());
        }
    }

    public final void appendBuffer(byte[] bArr) {
        // Old bytes come first, then new ones: [1,2] plus [3] becomes [1,2,3]. buffer must already
        // be a byte array, as after the default constructor.
        byte[] bArr2 = new byte[bArr.length + ((byte[]) this.buffer).length];
        byte[] bArr3 = (byte[]) this.buffer;
        System.arraycopy(bArr3, 0, bArr2, 0, bArr3.length);
        System.arraycopy(bArr, 0, bArr2, ((byte[]) this.buffer).length, bArr.length);
        this.buffer = bArr2;
    }

    public abstract IntentFilter createFilter();

    public abstract String readResponse() throws ResponseException, InvalidResponseException;

    public abstract void onStateChanged();

    public final void registerReceiver() {
        // Unregistering first keeps at most one registration when this is called repeatedly.
        unregisterReceiver();
        IntentFilter createFilter = createFilter();
        // With an empty filter nothing stays registered, since the old receiver is already gone.
        if (createFilter.countActions() == 0) {
            return;
        }
        // unregisterReceiver has just left link null, so each registration uses a new type 0
        // receiver.
        if (((BroadcastReceiver) this.link) == null) {
            this.link = new RechargePopupReceiver(this, 0);
        }
        ((ReceiverHost) this.buffer).context.registerReceiver((BroadcastReceiver) this.link,
                createFilter);
    }

    public final void unregisterReceiver() {
        if (((BroadcastReceiver) this.link) != null) {
            try {
                ((ReceiverHost) this.buffer).context.unregisterReceiver(
                        (BroadcastReceiver) this.link);
            } catch (IllegalArgumentException unused) {
            }
            this.link = null;
        }
    }
}
