/*
 * Serializable response with a numeric code, a message and a Data payload holding a file path and
 * a version. toString builds text from both levels by joining the fields with decoded literal
 * pieces.
 */
package injury.perfect.away;

import java.io.Serializable;

import app.crypto.PairDecoder;

public class TelephoneRecall implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized forms compatible while it stays unchanged.
     */
    public static final long serialVersionUID = -6858606985434280106L;
    public Data data;

    public int code;
    public String msg;

    public Data getData()
    {
        return data;
    }

    @Override
    public String toString()
    {
        // Calls data.toString() directly, so it expects data to be set.
        return PairDecoder.decodePair("", "") + code + "'"
                + PairDecoder.decodePair("", "") + msg + "'" + PairDecoder.decodePair("", "")
                + data.toString() + "}";
    }

    /**
     * A non-static inner class, so each Data keeps a reference to its enclosing TelephoneRecall,
     * and serializing a Data also serializes that outer object.
     */
    public class Data implements Serializable
    {
        public static final long serialVersionUID = -7511787103480805223L;
        public String filePath;
        public String version;

        public String getFilePath()
        {
            return filePath;
        }

        public String getVersion()
        {
            return version;
        }

        @Override
        public String toString()
        {
            return PairDecoder.decodePair("", "") + filePath + "'"
                    + PairDecoder.decodePair("", "") + version + "'}";
        }
    }
}
