/*
 * Pair of an int code and a float value with getters only; two instances are equal when both
 * fields match.
 */
package app.model;

import java.util.Objects;

public class CodeValue {

    private int code;
    private float value;

    public CodeValue(int code, float value) {
        this.code = code;
        this.value = value;
    }

    public CodeValue(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public float getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        CodeValue codeValue = (CodeValue) obj;

        if (this.code != codeValue.code) {
            return false;
        }
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(codeValue.value, value) != 0) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes value to Float, whose hash follows the same bit-level equality as
        // Float.compare, so equal objects hash alike.
        return Objects.hash(code, value);
    }
}
