/*
 * Sends the user's event notification settings with a PUT and reads back a list of result entries.
 * setEventsNotifications wraps the settings in an EventsNotificationSettingsArray, which
 * serializeRequestPayload writes as JSON with the list under the signals name. The reply is parsed
 * as a JSON array of EventNotificationResponse entries and wrapped in
 * PutEventsNotificationSettingsResponse, whose success flag becomes the functional result.
 * setEventsNotifications must run before serializeRequestPayload or
 * getEventsNotificationsSettings.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.model.EventNotificationSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.PutEventsNotificationSettingsResponse;

import java.lang.reflect.Type;
import java.util.List;

public class PutEventsNotificationSettingsRequest extends RestfulRequest<PutEventsNotificationSettingsResponse>
{

    /**
     * Null until setEventsNotifications is called; each call replaces it with a new wrapper.
     */
    @Expose
    private EventsNotificationSettingsArray eventsNotificationsBucket;

    public PutEventsNotificationSettingsRequest(RestfulResponseConsumer requestCallbackObj)
    {
        super(requestCallbackObj, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/notificationsService/v1");

    }

    /**
     * Gives the request body its shape, placing the settings list under the signals name.
     */
    public static class EventsNotificationSettingsArray
    {
        @SerializedName("signals")
        private List<EventNotificationSettings> eventsNotificationSettings;

        private EventsNotificationSettingsArray() {}

        public List<EventNotificationSettings> getEventsNotificationSettings()
        {
            return eventsNotificationSettings;
        }

        public void setEventsNotificationSettings(List<EventNotificationSettings> eventsNotificationSettings)
        {
            this.eventsNotificationSettings = eventsNotificationSettings;
        }
    }

    @Override
    public String serializeRequestPayload() {
        Gson gson = new GsonBuilder().create();
        // With no bucket set yet, Gson writes the JSON text null as the body.
        return gson.toJson(eventsNotificationsBucket);
    }

    @Override
    public void deserializeResponsePayload()
    {
        // The reply is a top-level JSON array, so a TypeToken is needed to keep the element type
        // for Gson.
        final Type responseArrayType = new TypeToken<List<PutEventsNotificationSettingsResponse.EventNotificationResponse>>() {}.getType();
        List<PutEventsNotificationSettingsResponse.EventNotificationResponse> results = mGson.fromJson(mResponseJsonString, responseArrayType);

        // An empty body leaves mDeserializedResponse null and the success flag unchanged.
        if(results != null){
            mDeserializedResponse = new PutEventsNotificationSettingsResponse(getRequestId(), results);
            mRequestFunctionalSuccess = mDeserializedResponse.success();
        }
    }

    @Override
    public boolean functionalSuccess() {
        if(mDeserializedResponse == null){
            deserializeResponsePayload();
        }
        // The null check covers a body that parsed to nothing, which then returns false instead of
        // throwing.
        return mDeserializedResponse != null && mDeserializedResponse.success();
    }

    @Override
    public REQUEST_TYPE getRequestType() {
        return REQUEST_TYPE.PUT;
    }

    @Override
    public void parameters(String... params) {
    }

    public List<EventNotificationSettings> getEventsNotificationsSettings()
    {
        // Requires setEventsNotifications to have been called first, because the bucket is null
        // before that.
        return eventsNotificationsBucket.getEventsNotificationSettings();
    }

    public void setEventsNotifications(List<EventNotificationSettings> eventsNotificationSettings)
    {
        eventsNotificationsBucket = new EventsNotificationSettingsArray();
        eventsNotificationsBucket.setEventsNotificationSettings(eventsNotificationSettings);
    }

    @Override
    public void submit(Object... extra) {
        doSubmitRequest();
    }

    @Override
    public String getObjectType()
    {
        return "signals";
    }

    @Override
    public String getObjectAction()
    {
        return null;
    }

    @Override
    public String getRequestName()
    {
        return "Put Events Notification Settings";
    }
}
