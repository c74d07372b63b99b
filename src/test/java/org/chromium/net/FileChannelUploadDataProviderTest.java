/*
 * Checks a FileChannelUploadDataProvider the way an upload drives it. The helper writes CONTENT to
 * a temporary file and gives the provider a factory that records each channel it opens, and the
 * sink records each callback as a short string. One test reads in 5-byte chunks, rewinds, reads
 * again and closes. The other closes first and expects no channel and no callback.
 */
package org.chromium.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChannelUploadDataProviderTest {
    /**
     * "a file to upload" is 16 bytes in UTF-8, so 5-byte chunks take four reads of 5, 5, 5 and 1
     * bytes.
     */
    private static final byte[] CONTENT = "a file to upload".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds every channel the factory handed out, so a test can count the opens and check that
     * they were closed.
     */
    private final List<FileChannel> opened = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    /** The caller's side of the upload: opens the file and hears what the provider reports. */
    private FileChannelUploadDataProvider provider() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), CONTENT);
        return new FileChannelUploadDataProvider(() -> {
            FileChannel channel = FileChannel.open(file.toPath());
            opened.add(channel);
            return channel;
        });
    }

    private final UploadDataSink sink = new UploadDataSink() {
        @Override
        public void onReadSucceeded(boolean finalChunk) {
            heard.add("read " + finalChunk);
        }

        @Override
        public void onReadError(Exception exception) {
            heard.add("read error");
        }

        @Override
        public void onRewindSucceeded() {
            heard.add("rewound");
        }

        @Override
        public void onRewindError(Exception exception) {
            heard.add("rewind error");
        }
    };

    @Test
    public void uploadsTheWholeFileRewindsAndCloses() throws IOException {
        FileChannelUploadDataProvider provider = provider();
        long length = provider.getLength();
        assertEquals(CONTENT.length, length);
        ByteBuffer uploaded = ByteBuffer.allocate(CONTENT.length);
        // The loop stops on bytes gathered, not on a read count: position goes 0, 5, 10, 15, 16,
        // which gives four reads.
        while (uploaded.position() < length) {
            ByteBuffer chunk = ByteBuffer.allocate(5);
            provider.read(sink, chunk);
            // flip sets the limit to what the read wrote, so the last chunk copies 1 byte, not 5.
            uploaded.put(chunk.flip());
        }
        assertArrayEquals(CONTENT, uploaded.array());
        // finalChunk is false on every read, including the one that reaches byte 16.
        assertEquals(List.of("read false", "read false", "read false", "read false"), heard);

        provider.rewind(sink);
        ByteBuffer again = ByteBuffer.allocate(5);
        provider.read(sink, again);
        assertEquals("a fil", new String(again.array(), StandardCharsets.UTF_8));
        // Index 4 comes right after the four reads, and the read after rewinding adds a fifth
        // "read false" behind it.
        assertEquals("rewound", heard.get(4));

        provider.close();
        // One channel across reading, rewinding and reading again shows that rewind kept the open
        // channel instead of asking the factory again.
        assertEquals(1, opened.size());
        assertFalse(opened.get(0).isOpen());
    }

    @Test
    public void misuseOpensNothingOrThrows() throws IOException {
        FileChannelUploadDataProvider provider = provider();
        provider.close();
        assertEquals(List.of(), opened);
        // A zero-capacity buffer is enough, because the throw follows from the earlier close, and
        // the sink hears nothing.
        assertThrows(IllegalStateException.class, () -> provider.read(sink, ByteBuffer.allocate(0)));
        assertEquals(List.of(), heard);
    }
}
