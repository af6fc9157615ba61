package com.networkbench.agent.impl.net;

import com.networkbench.agent.impl.util.AgentUtils;

/**
 * The settings part of a socket packet: one flag byte (encrypted, compressed, reserved bits) and the lengths of
 * the content, the app name and the token.
 */
public class PacketBuilder {

    private final byte encrypt;
    private final byte compress;
    private final byte reserved;
    private final int contentLength;
    private final int nameLength;
    private final int tokenLength;

    public PacketBuilder(byte encrypt, byte compress, byte reserved, int contentLength, int nameLength, int tokenLength) {
        this.encrypt = encrypt;
        this.compress = compress;
        this.reserved = reserved;
        this.contentLength = contentLength;
        this.nameLength = nameLength;
        this.tokenLength = tokenLength;
    }

    public byte[] build() {
        byte[] packet = new byte[9];
        packet[0] = PacketHeader.flags(encrypt, compress, reserved);
        System.arraycopy(AgentUtils.intToBytes(contentLength, 4), 0, packet, 1, 4);
        System.arraycopy(AgentUtils.intToBytes(nameLength, 2), 0, packet, 5, 2);
        System.arraycopy(AgentUtils.intToBytes(tokenLength, 2), 0, packet, 7, 2);
        return packet;
    }
}
