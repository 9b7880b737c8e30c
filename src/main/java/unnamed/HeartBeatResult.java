/*
 * Value object pairing a user agent with a list of used dates, giving value-based equals, hashCode
 * and toString.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class HeartBeatResult extends BaseHeartBeatResult {
    public final List<String> usedDates;
    public final String userAgent;

    /**
     * A null userAgent throws NullPointerException with the message "Null userAgent". usedDates is
     * not checked and keeps the caller's list.
     */
    public HeartBeatResult(String userAgent, ArrayList usedDates) {
        if (userAgent != null) {
            this.userAgent = userAgent;
            this.usedDates = usedDates;
        } else {
            throw new NullPointerException("Null userAgent");
        }
    }

    @Override
    public final List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public final String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (obj == this) {
            return true;
        }
        // Accepts any BaseHeartBeatResult and compares through its getters, so another subclass
        // holding equal values also compares equal.
        if (!(obj instanceof BaseHeartBeatResult)) {
            return false;
        }
        BaseHeartBeatResult other = (BaseHeartBeatResult) obj;
        if (!this.userAgent.equals(other.getUserAgent()) || !this.usedDates.equals(other.getUsedDates())) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // The user agent hash is XORed with 1000003, multiplied by 1000003, and then XORed with
        // the list's hash.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder newBuilder = new StringBuilder("HeartBeatResult{userAgent=");
        newBuilder.append(this.userAgent);
        newBuilder.append(", usedDates=");
        newBuilder.append(this.usedDates);
        newBuilder.append("}");
        return newBuilder.toString();
    }
}
