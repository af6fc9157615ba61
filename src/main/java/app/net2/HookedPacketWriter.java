package app.net2;

// Lets an attached ConfigPacket write its fields into this writer before serialising.
public class HookedPacketWriter extends PacketWriter {
    public ConfigPacket listener;

    @Override
    public byte[] serialize() {
        if (listener != null)
            listener.writeFields(this);

        return super.serialize();
    }
}
