package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Opens the file that a {@link FileChannelUploadDataProvider} uploads; implemented by its caller.
 */
public interface FileChannelFactory {
    /**
     * A provider closed before its first read never calls this.
     */
    FileChannel openChannel() throws IOException;
}
