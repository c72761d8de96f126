package net.elbevio.younity.data.repository.query_helper.result_set;

/**
 * Whether an item's device and volume can be reached under the current plan. Values sort best
 * first, so an ascending sort puts reachable copies ahead of the others.
 */
public enum AvailabilityStatus {
    /**
     * Keep the values rising from best to worst; getValue exposes them for sorting.
     */
    AVAILABLE(0),
    AVAILABLE_WITH_UPGRADE(1),
    NOT_AVAILABLE(2);

    private final int value;

    AvailabilityStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
