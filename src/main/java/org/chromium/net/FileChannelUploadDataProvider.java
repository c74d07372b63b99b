/*
 * Serves upload data from a file channel that the given factory opens lazily, at most once.
 * getLength, read and rewind all reach the channel through getChannel, so whichever runs first
 * opens the file, and close only closes a channel that is already open.
 */
package org.chromium.net;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * An {@code UploadDataProvider} that uses a file as an upload source.  Callers must specify a
 * {@link FileChannelFactory} to define the file source and size.
 */
public final class FileChannelUploadDataProvider extends UploadDataProvider {
    public final FileChannelFactory channelFactory;
    public final Object lock = new Object();
    /**
     * Volatile so the unlocked null check in getChannel sees a channel fully published by another
     * thread.
     */
    public volatile FileChannel fileChannel;

    /**
     * {@code FileChannelUploadDataProvider} constructor.
     *
     * @param channelFactory the {@link FileChannelFactory} for the upload data provider.
     */
    public FileChannelUploadDataProvider(FileChannelFactory channelFactory) {
        this.channelFactory = channelFactory;
    }

    public final FileChannel getChannel() throws IOException {
        if (fileChannel == null) {
            synchronized (lock) {
                // Checked again under the lock so two threads that both saw null open the file
                // only once.
                if (fileChannel == null) {
                    fileChannel = channelFactory.openChannel();
                }
            }
        }
        return fileChannel;
    }

    @Override
    public void close() throws IOException {
        // Read once into a local so the null check and the close act on the same channel.
        FileChannel channel = fileChannel;
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public long getLength() throws IOException {
        return getChannel().size();
    }

    @Override
    public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        int totalBytesRead = 0;
        if (!byteBuffer.hasRemaining()) {
            throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
        }

        FileChannel channel = getChannel();
        // A channel read may return 0 bytes, so this loops until at least one byte arrives or read
        // returns -1 at end of file.
        while (totalBytesRead == 0) {
            int bytesRead = channel.read(byteBuffer);
            if (bytesRead == -1) {
                break;
            }
            totalBytesRead += bytesRead;
        }
        uploadDataSink.onReadSucceeded(false);
    }

    @Override
    public void rewind(UploadDataSink uploadDataSink) throws IOException {
        getChannel().position(0L);
        uploadDataSink.onRewindSucceeded();
    }
}
