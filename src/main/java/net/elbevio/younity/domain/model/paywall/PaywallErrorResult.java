/*
 * Mutable holder for a failed paywall request: the status codes, the purchase token and submission
 * id involved, and the request step that failed.
 */
package net.elbevio.younity.domain.model.paywall;

public class PaywallErrorResult {

    public int younityCode;
    public int errorStatusCode;
    public RequestProgress requestProgress;//for finer grained control of errors
    public String extraInfo;
    public String purchaseToken;
    public String submissionId;


    public enum RequestProgress {
        SUBMITTING_PURCHASE_TOKEN,
        CHECK_SUBMISSION_STATUS
    }
}
