/*
 * Asks the server for the linking context of an encoded universal link. submit stores the link,
 * getRequestParameters turns it into a url query parameter through HttpUtils.buildQuery, and the
 * same link is passed to doSubmitRequest as the call tag so callbacks can tell which link they
 * belong to. Domain and mediator come from the caller, and the JSON reply is parsed into a
 * ContextURLResponse whose success() decides functionalSuccess.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.ContextURLResponse;

import java.util.HashMap;

import app.gui.HttpUtils;

/**
 * An API request for the linking context of an encoded universal link.
 */
public class ContextualURLRequest extends RestfulRequest<ContextURLResponse> {

    private static final String parameter__URL = "url";

    private String encodedUniversalLink;
    /**
     * Defines the basic object elements required to define a generalized Restful request .
     *
     * @param theResponseConsumer The callback interface listening for data
     * @param theDomain The domain server
     * @param theMediatorAndVersion The mediator and version used for this request
     */
    public ContextualURLRequest(RestfulResponseConsumer theResponseConsumer,
                                String theDomain,
                                String theMediatorAndVersion) {
        super(theResponseConsumer, theDomain, theMediatorAndVersion);
    }

    public String getEncodedUniversalLink() {
        return encodedUniversalLink;
    }

    public void setEncodedUniversalLink(String encodedUniversalLink) {
        this.encodedUniversalLink = encodedUniversalLink;
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String getObjectAction() {
        // A null action adds no path segment, so the URL is domain, mediator, linkingContext and
        // then the query.
        return null;
    }

    @Override
    public String getObjectType() {
        return "linkingContext";
    }

    @Override
    public String getRequestName() {
        return "contextual url";
    }

    /**
     * Unused; the link arrives through submit or setEncodedUniversalLink instead.
     */
    @Override
    public void parameters(String... parameters) {

    }

    @Override
    public void deserializeResponsePayload() {
        // Parse errors are caught and printed, leaving the response at its earlier value, so the
        // base callback still reports success while functionalSuccess returns false for a response
        // that was never parsed.
        try {
            mDeserializedResponse = mGson.fromJson(mResponseJsonString, ContextURLResponse.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getRequestParameters() {
        // The link is the only query value, and getUrl appends whatever buildQuery returns
        // directly after the object type.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(parameter__URL, getEncodedUniversalLink());

        String paramsString = HttpUtils.buildQuery(parameters);
        return paramsString;
    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public boolean functionalSuccess() {
        // Parses on demand if no parsed response exists yet.
        if(mDeserializedResponse == null){
            deserializeResponsePayload();
        }
        return (mDeserializedResponse != null) && (mDeserializedResponse).success();
    }

    @Override
    public void submit(Object... theObjects) {
        // The cast requires the first argument to be the encoded link String; it also becomes the
        // request tag.
        setEncodedUniversalLink((String) theObjects[0]);
        doSubmitRequest(getEncodedUniversalLink());
    }
}
