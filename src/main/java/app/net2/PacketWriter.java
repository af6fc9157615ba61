package app.net2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Helpers for serialising a typed packet to bytes. Values are packed
 * little-endian and variable-length items (byte arrays) are length-prefixed
 * with a 16-bit count. The first two bytes hold the total length, which is
 * filled in by {@link #serialize()}.
 */
public class PacketWriter {

    public ByteBuffer buffer;

    public PacketWriter() {
        this.buffer = ByteBuffer.allocate(1024 * 8);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.buffer.position(Short.BYTES);
    }

    public void putBytes(final byte[] bytes) {
        buffer.putShort((short) bytes.length);
        buffer.put(bytes);
    }

    public void putInt(final int value) {
        buffer.putInt(value);
    }

    public void putShort(final short value) {
        buffer.putShort(value);
    }

    public void putStringList(final ArrayList<String> list) {
        if (list == null) {
            // Empty array value
            putInt(0);
            return;
        }

        final int count = list.size();
        putShort((short) count);
        for (int i = 0; i < count; i++)
            putBytes(list.get(i).getBytes());
    }

    public byte[] serialize() {
        final short written = (short) buffer.position();
        buffer.putShort(0, written);
        final byte[] bytes = new byte[written];
        buffer.position(0);
        buffer.get(bytes);
        return bytes;
    }
}
