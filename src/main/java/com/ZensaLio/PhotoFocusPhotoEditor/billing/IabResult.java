/*
 * Wraps a billing response code with a readable message; code 0 counts as success and every other
 * code counts as failure.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.billing;

public class IabResult {
    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        // A null or blank message falls back to the code's description alone; otherwise the
        // description is appended in parentheses, e.g. "Timeout" becomes "Timeout (response:
        // <description>)".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !this.isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + this.getMessage();
    }
}
