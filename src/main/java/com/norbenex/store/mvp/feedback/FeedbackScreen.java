/*
 * Contract that pairs the feedback view, which shows a reply or an error message, with the
 * presenter that sends feedback.
 */
package com.norbenex.store.mvp.feedback;

import com.norbenex.store.model.feedback.FeedbackModel;

public interface FeedbackScreen {

    interface View {
        void showResponse(FeedbackModel feedbackModel);
        void showError(String errorMsg);
    }

    interface Presenter {
        void feedBack(String feedback_type, String msg, String u_id);
    }

}
