package app.network;

import app.text2.ActionHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds a multipart/form-data body: text parts from k(), then file parts from getFileParts(),
 * then the closing boundary.
 */
public abstract class ApiRequest extends j1.n_2 {
    public final j1.q_2 listener;
    public final j1.p_2 errorListener;
    public final String boundary;

    public abstract HashMap getFileParts();

    public ApiRequest(String url, j1.q_2 listener, ActionHandler errorListener) {
        super(1, url, errorListener);
        // The boundary must not occur inside any part value or file data, or the body splits in
        // the wrong place.
        this.boundary = "apiclient-" + System.currentTimeMillis();
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public final void c(j1.u_2 error) {
        this.errorListener.b(error);
    }

    @Override
    public final void d(Object obj) {
        this.listener.l((j1.j_2) obj);
    }

    @Override
    public final byte[] g() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // Text parts always precede file parts. An empty map writes nothing, but the closing
            // boundary is always written.
            Map textParts = k();
            if (textParts.size() > 0) {
                writeTextParts(dataOutputStream, (HashMap) textParts);
            }
            HashMap fileParts = getFileParts();
            if (fileParts.size() > 0) {
                writeFilePart(dataOutputStream, fileParts);
            }
            // An empty request still has a body of just this closing line.
            dataOutputStream.writeBytes("--" + this.boundary + "--\r\n");
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String h() {
        // This header and the body in g() must both use this.boundary.
        return "multipart/form-data;boundary=" + this.boundary;
    }

    @Override
    public final Map j() {
        return Collections.emptyMap();
    }

    @Override
    public final j1.r_2 r(j1.j_2 response) {
        try {
            // Any parse failure becomes an error result instead of propagating.
            return new j1.r_2(response, G0.H_2.u(response));
        } catch (Exception e) {
            return new j1.r_2(new j1.l_2(e));
        }
    }

    /**
     * writeBytes writes one byte per char, keeping the low eight bits, so names and values arrive
     * unchanged only if they are single-byte text.
     */
    public final void writeTextPart(DataOutputStream dataOutputStream, String name, String value) throws IOException {
        dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.writeBytes(value + "\r\n");
    }

    /**
     * Every file part is labelled image/jpeg whatever its data; the filename comes from
     * payload.name.
     */
    public final void writeFilePart(DataOutputStream dataOutputStream, HashMap hashMap) throws IOException {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Payload payload = (Payload) entry.getValue();
            String key = (String) entry.getKey();
            dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + payload.name + "\"\r\n");
            dataOutputStream.writeBytes("Content-Type: image/jpeg\r\n");
            dataOutputStream.writeBytes("\r\n");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(payload.data);
            // copy in chunks of at most 2 MiB
            int min = Math.min(byteArrayInputStream.available(), 2097152);
            byte[] buffer = new byte[min];
            // 5 MiB of data goes out as 2, 2 and 1 MiB writes. Empty data makes min 0, the read
            // returns 0, and nothing is written.
            while (byteArrayInputStream.read(buffer, 0, min) > 0) {
                dataOutputStream.write(buffer, 0, min);
                min = Math.min(byteArrayInputStream.available(), 2097152);
            }
            // The CRLF ends the part so the next boundary starts on its own line.
            dataOutputStream.writeBytes("\r\n");
        }
    }

    public final void writeTextParts(DataOutputStream dataOutputStream, HashMap hashMap) throws IOException {
        try {
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                String key = (String) entry.getKey();
                writeTextPart(dataOutputStream, key, (String) entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: UTF-8", e);
        }
    }
}
