package com.networkbench.agent.impl.net;

/**
 * The flag byte of a socket packet: bit 1 encrypted, bit 0 compressed, the bits above reserved.
 */
public class PacketHeader {

    private final int encryptFlag;
    private final int compressFlag;

    private PacketHeader(int encryptFlag, int compressFlag) {
        this.encryptFlag = encryptFlag;
        this.compressFlag = compressFlag;
    }

    static byte flags(byte encrypt, byte compress, byte reserved) {
        return (byte) ((reserved << 2) | ((encrypt & 1) << 1) | (compress & 1));
    }

    public static PacketHeader parse(byte flags) {
        return new PacketHeader((flags >> 1) & 1, flags & 1);
    }

    public int getEncryptFlag() {
        return encryptFlag;
    }

    public int getCompressFlag() {
        return compressFlag;
    }
}
