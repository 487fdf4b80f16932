/*
 * One time slot as start and end time strings, kept unparsed as received.
 */
package com.norbenex.store.model.slote;

public class SloteDataResponseModel {
    private String start_time;
    private String end_time;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
