/*
 * Gzip-compresses bytes written to it and passes them on to another sink. The constructor writes
 * the header into the buffered sink. Each write updates a CRC32 over the raw bytes and then hands
 * them to a raw-deflate sink. close finishes the deflate stream, writes the footer and then
 * releases resources.
 */
package com;

import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class GzipSink implements ByteSink {

    public final BufferedByteSink bufferedSink;
    public boolean closed;
    public final CRC32 crc;
    public final Deflater deflater;

    public final DeflatingSink deflaterSink;

    public GzipSink(ByteSink sink) {
        NullChecks.checkNotNullParameter(sink, "sink");
        BufferedByteSink buffered = new BufferedByteSink(sink);
        this.bufferedSink = buffered;
        // The second argument true requests raw deflate output, since this class writes the gzip
        // header and footer itself.
        Deflater deflater = new Deflater(DeflateSettings.compressionLevel(), true);
        this.deflater = deflater;
        this.deflaterSink = new DeflatingSink(buffered, deflater);
        this.crc = new CRC32();
        // gzip header: magic number, deflate method, then zeroed flags, time, extra flags and OS
        SegmentBuffer header = buffered.buffer;
        header.writeShort(8075);
        header.writeByte(8);
        header.writeByte(0);
        header.writeInt(0);
        header.writeByte(0);
        header.writeByte(0);
    }

    public final void updateCrc(SegmentBuffer buffer, long j) {
        // Walks the segment chain from the head, reading at most the bytes left in each segment;
        // e.g. 10 bytes over a 6-byte head segment reads 6 and then 4 from the next.
        BufferSegment segment = buffer.head;
        NullChecks.checkNotNull(segment);
        while (j > 0) {
            int min = (int) Math.min(j, segment.limit - segment.pos);
            this.crc.update(segment.data, segment.pos, min);
            j -= min;
            segment = segment.next;
            NullChecks.checkNotNull(segment);
        }
    }

    public final void writeFooter() {
        // Footer order is CRC first, then the count of uncompressed bytes, both little-endian and
        // cut to 32 bits.
        this.bufferedSink.writeIntLe((int) this.crc.getValue());
        this.bufferedSink.writeIntLe((int) this.deflater.getBytesRead());
    }

    @Override
    public void close() {
        Throwable th;
        // A second close does nothing.
        if (this.closed) {
            return;
        }
        try {
            this.deflaterSink.finishDeflate();
            writeFooter();
            th = null;
        } catch (Throwable th2) {
            th = th2;
        }
        try {
            this.deflater.end();
        } catch (Throwable th3) {
            if (th == null) {
                th = th3;
            }
        }
        try {
            this.bufferedSink.close();
        } catch (Throwable th4) {
            if (th == null) {
                th = th4;
            }
        }
        // Marked closed before rethrowing, so a failed close is not retried.
        this.closed = true;
        if (th != null) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void flush() {
        this.deflaterSink.flush();
    }

    @Override
    public SinkTimeout timeout() {
        return this.bufferedSink.timeout();
    }

    @Override
    public void write(SegmentBuffer source, long j) {
        NullChecks.checkNotNullParameter(source, "source");
        if (j < 0) {
            throw new IllegalArgumentException(("byteCount < 0: " + j).toString());
        }
        // A zero count returns before the CRC walk, which needs a non-null head segment.
        if (j == 0) {
            return;
        }
        // The CRC covers the uncompressed input, so it is updated before the bytes go to the
        // deflater.
        updateCrc(source, j);
        this.deflaterSink.write(source, j);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
