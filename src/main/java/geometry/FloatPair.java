/*
 * Immutable pair of floats with value equality, a matching hash and a string form that joins the
 * two numbers with a decoded separator.
 */
package geometry;

import app.crypto.PairDecoder;

public final class FloatPair {

    public final float first;
    public final float second;

    public FloatPair(float first, float second){
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof FloatPair){
            FloatPair pair = (FloatPair) obj;
            // Compared with == on each component, so both floats must match exactly.
            return this.first == pair.first && this.second == pair.second;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the two bit patterns, so (1,2) and (2,1) hash alike even though they are unequal.
        return Float.floatToIntBits(this.first) ^ Float.floatToIntBits(this.second);
    }

    @Override
    public String toString() {
        return first + PairDecoder.decodePair("", "") + second;
    }
}
