/*
 * Base for uploaders that send a data stream wrapped between an optional header string and an
 * optional footer string. Subclasses implement uploadTask and can call writeUpload on their output
 * stream, which writes the header, copies the stream, then writes the footer. A null header or
 * footer is skipped.
 */
package io.ralvotro.core.dump;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

public abstract class Uploader {
    protected String header;
    protected String body;
    protected String footer;
    protected boolean isUploaded = false;

    public Uploader(String header, String body, String footer) {
        this.header = header;
        this.body = body;
        this.footer = footer;
    }

    protected void filePrepend(OutputStream os) throws IOException {
        if (header != null) {
            // getBytes uses the platform default charset, so non-ASCII header or footer text is
            // encoded however the device's default encoding dictates.
            byte[] headerBytes = header.getBytes();
            os.write(headerBytes, 0, headerBytes.length);
        }
    }

    protected void fileAppend(OutputStream os) throws IOException {
        if (footer != null) {
            byte[] footerBytes = footer.getBytes();
            os.write(footerBytes, 0, footerBytes.length);
        }
    }

    /**
     * Writes the header, all of dataStream, then the footer.
     */
    protected void writeUpload(OutputStream os, InputStream dataStream) throws IOException {
        filePrepend(os);
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at end of stream, so the loop copies the whole stream in chunks of
        // up to 8192 bytes and writes only the count actually read.
        while ((read = dataStream.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
        fileAppend(os);
    }

    /**
     * Sends dataStream to serverUrl and reports success as the return value.
     */
    public abstract boolean uploadTask(String serverUrl, InputStream dataStream) throws IOException, GeneralSecurityException;
}
