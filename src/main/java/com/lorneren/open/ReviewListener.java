/*
 * Callback for the user's three answers to a review prompt: review, later or refuse.
 */
package com.lorneren.open;

public interface ReviewListener {
    void onClickReview();

    void onClickNextTime();

    void onClickRefused();
}
