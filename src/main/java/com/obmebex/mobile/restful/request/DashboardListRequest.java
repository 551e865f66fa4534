/*
 * Loads the dashboard list with a GET to domain, mediator and dashboards. The reply must be a JSON
 * array; each entity is standardized and collected into a DashboardListResponse tied to this
 * request's id. Both failure overloads are overridden to notify the consumer directly, so the base
 * class's crash-key recording and its reset of mRequestFunctionalSuccess do not run here.
 */
package com.obmebex.mobile.restful.request;

import com.obmebex.mobile.dashboards.dashboard_list_module.DashboardListDashboardEntity;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.DashboardListResponse;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

public class DashboardListRequest extends RestfulRequest<DashboardListResponse> {
    /**
     * Defines the basic object elements required to define a generalized Restful request .
     *
     * @param theResponseConsumer The callback interface listening for data
     * @param theDomain The domain server
     * @param theMediatorAndVersion The mediator and version used for this request
     */
    public DashboardListRequest(RestfulResponseConsumer theResponseConsumer, String theDomain, String theMediatorAndVersion) {
        super(theResponseConsumer, theDomain, theMediatorAndVersion);
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.GET;
    }

    @Override
    public String getObjectAction() {
        return null;
    }

    @Override
    public String getObjectType() {
        return "dashboards";
    }

    @Override
    public String getRequestName() {
        return "List Dashboard";
    }

    @Override
    public void parameters(String... parameters) {

    }

    @Override
    public String serializeRequestPayload() {
        return null;
    }

    @Override
    public void deserializeResponsePayload() {
        // The flag is set before parsing; parse errors thrown below reach the base callback, which
        // turns them into a failure notification.
        mRequestFunctionalSuccess = true;
        DashboardListDashboardEntity[] entity = mGson.fromJson(mResponseJsonString, DashboardListDashboardEntity[].class);
        ArrayList<DashboardListDashboardEntity> entities = new ArrayList<>();
        // Each entity's standardize() runs before it is added; a null array from an empty body
        // throws here and the base class reports a failure.
        for(DashboardListDashboardEntity e : entity) {
            e.standardize();
            entities.add(e);
        }
        mDeserializedResponse = new DashboardListResponse(this.getRequestId(), entities);
    }

    @Override
    public void submit(Object... theObjects) {
        // The whole argument array becomes the call tag and is handed back to the consumer
        // callbacks.
        doSubmitRequest(theObjects);
    }

    @Override
    public void onRequestFailure(Object theRequestTimeIdentifier) {
        // Reports the failure with the request's tag straight to the consumer.
        mResponseConsumer.onRequestFailure(getRequestName(), theRequestTimeIdentifier);
    }

    @Override
    public void onRequestFailure(Request failedRequest, IOException exception) {
        // Network failures pass on only the request's tag; the exception itself is dropped.
        mResponseConsumer.onRequestFailure(getRequestName(), failedRequest.tag());
    }
}
