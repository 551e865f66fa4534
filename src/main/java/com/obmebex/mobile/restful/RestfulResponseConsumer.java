package com.obmebex.mobile.restful;

/**
 * A generalized interface that defines callbacks for Restful responses successes and failures.
 */
public interface RestfulResponseConsumer {

    /**
     * The identifier is the tag that was given to doSubmitRequest.
     */
    public void onRequestSuccess(final String theRequestTypeName,
                                 final Object theRequestTimeIdentifier);

    public void onRequestFailure(final String theRequestTypeName,
                                 final Object theRequestTimeIdentifier);

    /**
     * Called when an executed call is cancelled, and also when no network is found at submit time.
     */
    public void cancelRequest();
}
