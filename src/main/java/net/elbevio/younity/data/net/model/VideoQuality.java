/*
 * Each quality level carries a fixed lowercase string, which getQueryParam returns.
 */
package net.elbevio.younity.data.net.model;

public enum VideoQuality {
    DEFAULT("default"), BEST("best"), ORIGINAL("original");

    private final String queryParam;


    private VideoQuality(String queryParam) {
            this.queryParam = queryParam;
        }

    public String getQueryParam() {
        return queryParam;
    }
}
