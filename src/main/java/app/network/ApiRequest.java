/*
 * Sends a multipart/form-data POST (Volley method 1) whose body is built in memory when Volley
 * calls getBody. Subclasses supply text fields through getParams and image files through
 * getFileParts. Both are framed with one boundary, which getBodyContentType also puts in the
 * content-type header. A successful NetworkResponse goes to the listener unparsed, with cache
 * headers read by HttpHeaderParser. Failures go to the ActionHandler, which serves as Volley's
 * error listener.
 */
package app.network;

import app.text2.ActionHandler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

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
 * Builds a multipart/form-data body: text parts from getParams(), then file parts from getFileParts(),
 * then the closing boundary.
 */
public abstract class ApiRequest extends Request {
    public final Response.Listener listener;
    public final Response.ErrorListener errorListener;
    /**
     * Fixed once per request, because the body delimiters and the content-type header must carry
     * the same string; it joins a constant prefix to the construction time in milliseconds.
     */
    public final String boundary;

    public abstract HashMap getFileParts();

    public ApiRequest(String url, Response.Listener listener, ActionHandler errorListener) {
        super(1, url, errorListener);
        this.boundary = "apiclient-" + System.currentTimeMillis();
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public final void deliverError(VolleyError error) {
        this.errorListener.onErrorResponse(error);
    }

    @Override
    public final void deliverResponse(Object obj) {
        this.listener.onResponse((NetworkResponse) obj);
    }

    @Override
    public final byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // Subclasses must override getParams to return a non-null HashMap, or the size check
            // or the cast throws. Empty maps write nothing, so a request with no text and no files
            // has a body made of the closing delimiter alone.
            Map textParts = getParams();
            if (textParts.size() > 0) {
                writeTextParts(dataOutputStream, (HashMap) textParts);
            }
            HashMap fileParts = getFileParts();
            if (fileParts.size() > 0) {
                writeFilePart(dataOutputStream, fileParts);
            }
            // The trailing two dashes make this the final delimiter, which tells the server that
            // no parts follow.
            dataOutputStream.writeBytes("--" + this.boundary + "--\r\n");
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + this.boundary;
    }

    @Override
    public final Map getHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception from HttpHeaderParser becomes a ParseError response instead of
            // escaping the method.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * The value is written as UTF-8; writeBytes, used for the name, keeps only the low eight bits of
     * each char.
     */
    public final void writeTextPart(DataOutputStream dataOutputStream, String name, String value) throws IOException {
        dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.write((value + "\r\n").getBytes("UTF-8"));
    }

    public final void writeFilePart(DataOutputStream dataOutputStream, HashMap hashMap) throws IOException {
        // Each entry's key becomes the form field name and the Payload's name the filename; every
        // file part is labelled image/jpeg, whatever its bytes are.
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
            // Example with 5 MiB of data: the buffer is 2 MiB and chunks of 2, 2 and 1 MiB are
            // written. The stream is then exhausted, so read returns -1 and the loop ends; empty
            // data ends it at once.
            while (byteArrayInputStream.read(buffer, 0, min) > 0) {
                dataOutputStream.write(buffer, 0, min);
                min = Math.min(byteArrayInputStream.available(), 2097152);
            }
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
            // getBytes("UTF-8") declares UnsupportedEncodingException, which is rethrown unchecked
            // here; other IOExceptions propagate to getBody.
            throw new RuntimeException("Encoding not supported: UTF-8", e);
        }
    }
}
