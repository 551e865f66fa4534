/*
 * Saves a user's app settings with a PUT to the "user" object of the mobile BFF user service,
 * using the user id as the object action. submit takes email, user id and UserAppSettings by
 * position and must run before serialization. Serialization wraps the email and settings as
 * {"user": {"email", "appSettings"}}. The reply is parsed into a UserUpdateResponse and counted as
 * a success once parsed.
 */
package com.obmebex.mobile.restful.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.UserAppSettings;
import com.obmebex.mobile.restful.ConstantsHelper;
import com.obmebex.mobile.restful.RestfulRequest;
import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.response.UserUpdateResponse;

public class UpdateUserAppSettingsRequest extends RestfulRequest<UserUpdateResponse> {
	private String mEmail;
	private UserAppSettings mAppSettings;
	private String mUserId;
	
	public UpdateUserAppSettingsRequest(RestfulResponseConsumer responseReceiver) {
		super(responseReceiver, ConstantsHelper.DOMAIN_MOBILE_BFF, "mobile-bff/user-service/v1");
	}

    @Override
    public String getObjectType() {
        return "user";
    }

    @Override
    public String getObjectAction() {
        return mUserId;
    }

    @Override
	public String getRequestName() {
		return "User - AppSettings";
	}

	@Override
	public REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.PUT;
	}

	@Override
	public void submit(Object... requestState) {
        // Positions are fixed: index 0 is the email, 1 the user id, 2 the settings. A shorter
        // array or a wrong type throws here, before doSubmitRequest is reached.
        mEmail       = (String) requestState[0];
        mUserId      = (String) requestState[1];
        mAppSettings = (UserAppSettings) requestState[2];
		doSubmitRequest();
	}

	@Override
	public void parameters(String... requestState) {
	}

	@Override
	public String serializeRequestPayload() {
		PersistUser storeUser = new PersistUser();
		storeUser.setAppSettings(mAppSettings);
        storeUser.setEmail(mEmail);
        PersistUserPayload storeUserPayload = new PersistUserPayload();
        storeUserPayload.user = storeUser;
		// A default Gson is built here rather than using mGson, and a default Gson omits null
		// fields, so a null email or null settings is left out of the body.
		return new GsonBuilder().create().toJson(storeUserPayload);
	}

	@Override
	public void deserializeResponsePayload() {
		mDeserializedResponse = mGson.fromJson(mResponseJsonString, UserUpdateResponse.class);
		((UserUpdateResponse) mDeserializedResponse).setRequestId(getRequestId());
		// Success does not depend on the response content; reaching this line after parsing is
		// enough.
		mRequestFunctionalSuccess = true;
	}

	public class PersistUserPayload {
		@Expose
        @SerializedName("user")
        public PersistUser user;
	}

	public class PersistUser {
        @Expose
        @SerializedName("email")
		private String email;

	    @Expose
        @SerializedName("appSettings")
        private UserAppSettings appSettings;

        public UserAppSettings getAppSettings() {
            return appSettings;
        }

        public String getEmail() {
            return email;
        }
        
        public void setAppSettings(UserAppSettings appSettings) {
	        this.appSettings = appSettings;
        }

        public void setEmail(String email) {
            this.email = email;
        }
	}
	
	/**
	 * Wraps a PersistUser under "user", the same shape as PersistUserPayload, though
	 * serializeRequestPayload builds its body with PersistUserPayload.
	 */
	public class PersistAppSettings {
        @Expose
        @SerializedName("user")
        private PersistUser user;
        
        public PersistUser getUser() {
            return user;
        }

        public void setUser(PersistUser user) {
            this.user = user;
        }
	}
}
