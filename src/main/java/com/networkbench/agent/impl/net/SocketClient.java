/*
 * Frames, sends and receives binary requests over one shared TCP socket to the host given by
 * setHost, on a fixed port. request builds a packet with buildPacket, which compresses and
 * encrypts the payload, encrypts the name and token, and prefixes length, version, setting bytes,
 * action and IV. It then opens or reuses the socket through applyTimeout, writes with send and
 * reads the reply with receive. Replies begin with two bytes holding a status code or action,
 * which readCode, stripHeader and parseJson interpret. setHost must run before a request, and
 * CryptoCodec's key and IV must be set for encryption to produce output.
 */
package com.networkbench.agent.impl.net;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.InitUrlConnection;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;

import app.crypto.PairDecoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketClient {
    /**
     * Two-byte status values returned in place of a reply: CODE_ERROR when request throws,
     * CODE_EMPTY when there is no socket or the reply length is zero, CODE_OK as a decrypted
     * acknowledgment.
     */
    public static final int CODE_ERROR = 1000;
    public static final int CODE_OK = 1001;
    public static final int CODE_EMPTY = 1002;
    private static final int PORT = 40026;
    private static Socket socket;
    private static String host;

    public static void setHost(String host) {
        SocketClient.host = host;
    }

    public static byte[] request(byte[] content, int action, String appkey, String appsecret) {
        // The name field is appkey alone when either credential is empty, otherwise appsecret
        // followed by appkey; buildSuffix then appends its markers and the main-process flag.
        String token = buildSuffix(TextUtils.isEmpty(appkey) || TextUtils.isEmpty(appsecret) ? appkey : appsecret + appkey);
        // buildPacket returns null for a missing app token, version or content; send then writes
        // nothing, but receive still reads from the socket.
        byte[] data = buildPacket(content, action, token, AgentConfig2.getInstance().getAppToken(), NBSAgent.getSocketDataVersion());
        try {
            // Opens the socket if needed and sets its read timeout; with no host it does nothing,
            // so an unopened socket stays null and receive returns CODE_EMPTY.
            applyTimeout();
            send(data);
            return receive();
        } catch (Exception ex) {
            // Any failure, whether connect, write, read or timeout, is flattened into the
            // CODE_ERROR status.
            return AgentUtils.intToBytes(CODE_ERROR, 2);
        }
    }

    public static void send(byte[] data) throws Exception {
        if (data != null) {
            writeBytes(data, 0, data.length);
        }
    }

    private static void writeBytes(byte[] data, int offset, int len) throws Exception {
        if (data == null) {
            return;
        }
        // Reads the shared field once so the null check and the probe act on the same socket.
        Socket s = socket;
        if (s == null) {
            return;
        }
        try {
            // One urgent byte serves as a liveness probe; if it fails, the socket is closed and
            // applyTimeout reconnects, because getSocket replaces a closed socket.
            s.sendUrgentData(0XFF);
        } catch (Exception ex) {
            socket.close();
            applyTimeout();
        }
        // Rejects a non-positive length or an offset outside data; callers must also keep offset
        // plus len within data.
        if (len <= 0 || offset < 0 || offset >= data.length) {
            throw new IndexOutOfBoundsException(PairDecoder.decodePair("", "") + offset);
        }
        // Uses the field rather than s, so after a reconnect the write goes to the new socket.
        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
        dos.write(data, offset, len);
        dos.flush();
    }

    public static byte[] receive() throws Exception {
        if (socket == null) {
            return AgentUtils.intToBytes(CODE_EMPTY, 2);
        }
        if (socket.isClosed()) {
            AgentConfig2.logger.debug(PairDecoder.decodePair("", ""));
            return AgentUtils.intToBytes(CODE_EMPTY, 2);
        }
        AgentConfig2.logger.debug(PairDecoder.decodePair("", ""));
        DataInputStream dis = new DataInputStream(SocketClient.socket.getInputStream());

        // A reply starts with a two-byte length, decoded by bytesToInt, giving the size of the
        // content that follows.
        byte[] header = new byte[2];
        // The count of bytes actually read is only logged; the next line replaces it with the
        // decoded length.
        int len = dis.read(header);
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "") + len);
        len = AgentUtils.bytesToInt(header);
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "") + len);
        if (len == 0) {
            AgentConfig2.logger.warn(PairDecoder.decodePair("", ""));
            return AgentUtils.intToBytes(CODE_EMPTY, 2);
        }
        // Content layout is one header byte holding the encrypt and compress flags, two action
        // bytes, then the packet.
        byte[] content = new byte[len];

        dis.read(content);
        PacketHeader packetHeader = PacketHeader.parse(content[0]);
        byte[] action = new byte[]{content[1], content[2]};
        // For example, len 10 leaves 10 - 2 - 1 = 7 packet bytes, copied from index 3.
        int packetLen = len - 2 - 1;
        byte[] packet = new byte[packetLen];
        System.arraycopy(content, 3, packet, 0, packetLen);

        // 2, 加密
        if (packetHeader.getEncryptFlag() == 1) {
            // Steps run in reverse of compressAndEncrypt: decrypt first, then decompress. A
            // decrypted two-byte payload equal to CODE_OK is returned as-is, without the action
            // prefix.
            packet = CryptoCodec.decrypt(packet);
            if (packet.length == 2 && AgentUtils.bytesToInt(packet) == CODE_OK) {
                return packet;
            }
        }
        // 1, 压缩
        if (packetHeader.getCompressFlag() == 1) {
            packet = CryptoCodec.gzipDecompress(packet);
        }
        // The result is the two action bytes followed by the plain payload; for example, a 5-byte
        // payload gives a 7-byte array.
        byte[] result = new byte[packet.length + 2];
        result[0] = action[0];
        result[1] = action[1];
        System.arraycopy(packet, 0, result, 2, packet.length);
        return result;
    }

    public static void closeSocket() throws IOException {
        // The field is cleared in every case, so the next getSocket opens a fresh connection.
        if (socket != null && socket.isConnected()) {
            socket.close();
        }
        socket = null;
    }

    /**
     * 加密数据
     */
    private static byte[] compressAndEncrypt(byte[] content) {
        // Gzip runs before encryption, matching receive's decrypt-then-decompress order. On
        // failure the error is logged and content stays at whichever stage it had reached,
        // possibly still plain.
        if (content != null && content.length > 0) {
            try {
                AgentConfig2.logger.debug(PairDecoder.decodePair("", "") + content.length);
                // 1, 压缩
                content = CryptoCodec.gzipCompress(content);
                AgentConfig2.logger.debug(PairDecoder.decodePair("", "") + content.length);
                // 2, 加密
                content = CryptoCodec.encrypt(content);
            } catch (Throwable ex) {
                AgentConfig2.logger.error(PairDecoder.decodePair("", "") + ex.toString());
            }
        }
        return content;
    }

    private static byte[] encodeKey(String key) {
        // The hex token becomes bytes and is encrypted; the debug line decrypts it again to print
        // the round trip. If either step throws, the value last assigned is returned.
        byte[] keyBytes = AgentUtils.hexToBytes(key);
        try {
            keyBytes = CryptoCodec.encrypt(keyBytes);
            AgentConfig2.logger.debug(PairDecoder.decodePair("", "")
                    + AgentUtils.bytesToHex(CryptoCodec.decrypt(keyBytes))
                    + PairDecoder.decodePair("", "") + keyBytes.length);
        } catch (Throwable ex) {
            // keep whatever bytes were produced before the failure
        }
        return keyBytes;
    }

    private static byte[] encryptString(String str) {
        boolean isEmpty = TextUtils.isEmpty(str);
        // Null or empty text gives an empty field; otherwise the default-charset bytes are
        // encrypted, falling back to the plain bytes on error.
        byte[] content = isEmpty ? new byte[0] : str.getBytes();
        if (!isEmpty) {
            try {
                content = CryptoCodec.encrypt(content);
            } catch (Throwable ex) {
                AgentConfig2.logger.error(PairDecoder.decodePair("", "") + ex.toString());
            }
        }
        return content;
    }

    private static String buildSuffix(String endpoint) {
        // Appends three fixed parts and the main-process flag; a null endpoint becomes the text
        // null through string concatenation.
        String suffix = endpoint + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", "") + PairDecoder.decodePair("", "") + InitUrlConnection.isMainProcess();
        return suffix;
    }

    /***
     * 构建发送数据包
     *
     * @param content  数据内容
     * @param action   行为
     * @param appName  应用名称
     * @param appToken appToken
     */
    public static byte[] buildPacket(byte[] content, int action, String appName, String appToken, String version) {
        // Content may be empty, but appToken and version must be non-empty.
        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(version) || content == null) {
            AgentConfig2.logger.debug(PairDecoder.decodePair("", ""));
            return null;
        }
        String token = appName;
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "")
                + action + PairDecoder.decodePair("", "")
                + token + PairDecoder.decodePair("", "")
                + appToken
                + PairDecoder.decodePair("", "")
                + version);
        // 加密
        byte[] encryptedContent = compressAndEncrypt(content);

        byte[] appNameBytes = encryptString(token);

        byte[] appTokenBytes = encodeKey(appToken);

        // Without an IV string the packet carries 8 zero bytes in the IV slot; otherwise the hex
        // IV is decoded.
        byte[] ivBytes = TextUtils.isEmpty(CryptoCodec.getIv()) ? new byte[8] : AgentUtils.hexToBytes(CryptoCodec.getIv());
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "") + CryptoCodec.getIv());

        // The action is written as a single byte, matching the 1 counted for it in packetLen.
        byte[] actionBytes = AgentUtils.intToBytes(action, 1);
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "")
                + (int) actionBytes[0]
                + PairDecoder.decodePair("", "")
                + action);

        // Setting bytes carry three flag values plus the lengths of the content, name and token
        // fields, so the receiver can split the variable-length parts.
        byte[] settingBytes = new PacketBuilder((byte) 1, (byte) 1, (byte) 0, encryptedContent.length,
                appNameBytes.length, appTokenBytes.length).build();

        // Version text is fixed at 4 bytes.
        byte[] versionBytes = AgentUtils.stringToBytes(version, 4);
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "")
                + (int) versionBytes[0]
                + (int) versionBytes[1]
                + (int) versionBytes[2]
                + (int) versionBytes[3]

        );
        // the action always takes a single byte
        int packetLen = 1 + appTokenBytes.length + settingBytes.length + ivBytes.length + appNameBytes.length + encryptedContent.length + versionBytes.length;
        // packetLen excludes its own 4-byte prefix. Example: a 16-byte token, 10 setting bytes, an
        // 8-byte IV, a 16-byte name, 32 bytes of content and a 4-byte version give
        // 1+16+10+8+16+32+4 = 87, in a 91-byte array.
        byte[] packetLenBytes = AgentUtils.intToBytes(packetLen, 4);
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "")
                + (int) packetLenBytes[0]
                + (int) packetLenBytes[1]
                + (int) packetLenBytes[2]
                + (int) packetLenBytes[3]

        );
        int Offset = packetLenBytes.length;
        // Fields follow in this order: length, version, settings, action, IV, token, name,
        // content; each offset is the sum of the lengths before it.
        byte[] packet = new byte[Offset + packetLen];
        AgentConfig2.logger.debug(PairDecoder.decodePair("", "")
                + packetLen + PairDecoder.decodePair("", "") + packetLenBytes.length);
        // 包长度
        copyInto(packetLenBytes, packet, 0);
        // 版本
        copyInto(versionBytes, packet, packetLenBytes.length);
        // 配置项
        copyInto(settingBytes, packet, packetLenBytes.length + versionBytes.length);
        // 行为
        copyInto(actionBytes, packet, packetLenBytes.length + versionBytes.length + settingBytes.length);
        // IV
        copyInto(ivBytes, packet, packetLenBytes.length + versionBytes.length + settingBytes.length + 1);
        // appToken
        copyInto(appTokenBytes, packet, packetLenBytes.length + versionBytes.length + settingBytes.length + 1 +
                ivBytes.length);
        // appName
        copyInto(appNameBytes, packet, packetLenBytes.length + versionBytes.length + settingBytes.length + 1 +
                ivBytes.length + appTokenBytes.length);

        // 数据
        System.arraycopy(encryptedContent, 0, packet, packetLenBytes.length + versionBytes.length + settingBytes.length + 1 +
                ivBytes.length + appTokenBytes.length + appNameBytes.length, encryptedContent.length);

        return packet;
    }

    private static void copyInto(byte[] data, byte[] packet, int pos) {
        // Data longer than the whole packet is skipped without copying anything.
        if (data.length > packet.length) {
            return;
        }

        for (int i = 0; i < data.length; i++) {
            packet[i + pos] = data[i];
        }
    }

    public static int readCode(byte[] b) {
        // Two 0xFF bytes map to -1; any other pair is decoded as the two-byte code, such as
        // CODE_OK 1001.
        if ((b[0] & 0XFF) == 0XFF && (b[1] & 0XFF) == 0XFF) {
            return -1;
        }
        return AgentUtils.bytesToInt(new byte[]{b[0], b[1]});
    }

    public static byte[] stripHeader(byte[] b) {
        // Drops the two leading code or action bytes, so b needs at least 2 bytes.
        byte[] content = new byte[b.length - 2];
        System.arraycopy(b, 2, content, 0, content.length);
        return content;
    }

    public static JSONObject parseJson(byte[] b) {
        try {
            // Any encoding or JSON error yields null, which callers must check for.
            String value = new String(stripHeader(b), PairDecoder.decodePair("", ""));
            return new JSONObject(value);
        } catch (UnsupportedEncodingException | JSONException ex) {
            return null;
        }
    }

    private static final Socket getSocket() throws Exception {

        // The outer check avoids locking when a socket is open, and the inner check stops two
        // threads from both connecting; a closed socket is replaced.
        if (socket == null || socket.isClosed()) {
            synchronized (SocketClient.class) {
                if (socket == null || socket.isClosed()) {
                    socket = null;
                    socket = new Socket(host, PORT);
                }
            }
        }
        return socket;
    }

    public static final void applyTimeout() throws Exception {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Socket s = getSocket();
        if (s != null) {
            // Reads block for at most 20000 ms before throwing, which request turns into
            // CODE_ERROR.
            s.setSoTimeout(20000);
        }
    }
}
