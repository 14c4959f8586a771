package com.sellaren.ips.internal.obfuscated;

/**
 * Describes a link's sampling grid, where sample i lies at distance i * distanceInterval. Example:
 * 5 points with interval 0.5 cover distances 0 to 2.0.
 */
public final class RadioLinkInfo {
    private final int linkId;

    private final int numberOfPoints;

    private final double distanceInterval;

    /**
     * @param linkId The id of the link to which this information belongs.
     * @param numberOfPoints The number of values on the link, starting at distance 0.
     * @param distanceInterval The distance between consecutive values of this link.
     */
    public RadioLinkInfo(int linkId, int numberOfPoints, double distanceInterval) {
        this.linkId = linkId;
        this.numberOfPoints = numberOfPoints;
        this.distanceInterval = distanceInterval;
    }

    public final int getNumberOfPoints() {
        return this.numberOfPoints;
    }

    public final double getDistanceInterval() {
        return this.distanceInterval;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RadioLinkInfo) {
                RadioLinkInfo radioLinkInfo = (RadioLinkInfo) o;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
                // matches the doubleToLongBits use in hashCode.
                if (this.linkId == radioLinkInfo.linkId && this.numberOfPoints == radioLinkInfo.numberOfPoints && Double.compare(this.distanceInterval, radioLinkInfo.distanceInterval) == 0) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines fields with multiplier 31 and folds the interval's 64 bits into 32, so equal
        // instances always get equal hashes.
        int hashCode = (this.linkId * 31 + this.numberOfPoints) * 31;
        long bits = Double.doubleToLongBits(this.distanceInterval);
        return hashCode + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "RadioLinkInfo(linkId=" + this.linkId + ", numberOfPoints=" + this.numberOfPoints + ", distanceInterval=" + this.distanceInterval + ")";
    }
}
