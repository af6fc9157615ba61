/*
 * Serialises a fixed set of configuration fields into the inherited little-endian PacketWriter
 * buffer. serialize fills this object's own buffer through writeFields, then lets the parent write
 * the two-byte total length and copy out the bytes; writeFields can also write into another
 * writer.
 */
package app.net2;

import java.util.ArrayList;

public class ConfigPacket extends PacketWriter {

    // --------------------------------------------------------------

    public String appId = "";
    public String appKey = "";
    public String deviceId = "";
    public String userAgent = "";

    // -------------

    public int versionCode;
    public int flags;
    public int mode;
    public int status;
    public int level;

    // -------------

    public String channel = "";
    public String token = "";
    public ArrayList<String> tags = null;

    // --------------------------------------------------------------

    @Override
    public byte[] serialize() {

        // Fields must be written before super.serialize, which takes the current buffer position
        // as the packet length.
        writeFields(this);

        return super.serialize();
    }


    /**
     * The order here is the wire layout: four 16-bit-length-prefixed strings, five 4-byte ints,
     * two more strings, then the tag list. appId, appKey, deviceId and userAgent are not
     * null-checked and must be non-null.
     */
    public void writeFields(final PacketWriter out) {

        // Length-prefixed strings
        out.putBytes(appId.getBytes());
        out.putBytes(appKey.getBytes());
        out.putBytes(deviceId.getBytes());
        out.putBytes(userAgent.getBytes());

        // Packed numbers
        out.putInt(versionCode);
        out.putInt(flags);
        out.putInt(mode);
        out.putInt(status);
        out.putInt(level);

        // Null strings are written as empty ones
        if (channel != null)
            out.putBytes(channel.getBytes());
        else
            out.putBytes("".getBytes());

        if (token != null)
            out.putBytes(token.getBytes());
        else
            out.putBytes("".getBytes());

        // Array of strings
        if (tags != null) {
            out.putStringList(tags);
        } else {
            // A null tag list is sent as a list with zero entries.
            final ArrayList<String> empty = new ArrayList<>();
            out.putStringList(empty);
        }
    }
}
