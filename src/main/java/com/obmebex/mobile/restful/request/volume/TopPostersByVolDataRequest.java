/*
 * Requests the top ten posters by volume from the mobile BFF, optionally limited to one social
 * channel. The caller sets the channel with setSelectedChannel before the payload is built, and
 * initPayload then adds its id under socialChannel. Submission needs tags or agents on top of the
 * base date checks. Replies are parsed, stamped with the request id and standardized like the
 * other volume requests.
 */
package com.obmebex.mobile.restful.request.volume;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.volume.TopPostersByVolResponse;
import com.obmebex.mobile.widgets.entity.SelectedChannelType;

public class TopPostersByVolDataRequest extends VolumeDataRequest<TopPostersByVolResponse> {
    private static final String SOCIAL_CHANNEL = "socialChannel";
    /**
     * Null means no channel filter, and the socialChannel key is then left out.
     */
    private SelectedChannelType selectedChannel;

    public TopPostersByVolDataRequest(RestfulResponseConsumer consumer) {
        super(consumer, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/volumeService/v1");
        insObject = "posterHistograms";
    }

    @Override
    public void deserializeResponsePayload() {
        mDeserializedResponse = mGson.fromJson(mResponseJsonString, new TypeToken<TopPostersByVolResponse>() {
        }.getType());
        ((TopPostersByVolResponse) mDeserializedResponse).setRequestId(getRequestId());
        mDeserializedResponse.standardize();
        mRequestFunctionalSuccess = mDeserializedResponse.success();
    }

    @Override
    public JsonObject initPayload() {
        payload = super.initPayload();
        payload.addProperty("size", 10);

        if (selectedChannel != null) {
            // Only the channel's id goes into the payload, not the whole object.
            payload.addProperty(SOCIAL_CHANNEL, selectedChannel.getId());
        }

        return payload;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && (tags != null && !tags.isEmpty() || agents != null && !agents.isEmpty());
    }

    public void setSelectedChannel(SelectedChannelType selectedChannel) {
        this.selectedChannel = selectedChannel;
    }
}
