/*
 * Holds only the integer status of a feedback response.
 */
package com.norbenex.store.model.feedback;

public class FeedbackModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
