package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.mobile.model.Favorite;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Class that extends {@link com.obmebex.mobile.restful.RestfulResponse RestfulResponse} in order to unmarshall
 * the JSON retrieved from the get favorites endpoint response.
 *
 */
public class GetFavoritesResponse extends RestfulResponse {

    /**
     * Keys are group names. The LinkedHashMap keeps the groups in the order the JSON lists them.
     */
    @Expose
    @SerializedName("favorites")
    private LinkedHashMap<String,List<Favorite>> favorites;

    /**
     * Equivalent to {@link com.obmebex.mobile.restful.RestfulResponse#RestfulResponse(String) RestfulResponse}
     *
     * @param aJsonString
     */
    public GetFavoritesResponse(String aJsonString) {
        super(aJsonString);
    }

    /**
     * Method for retrieving the {@link com.obmebex.mobile.model.Favorite Favorite} list
     *
     * @return Contains a list of the user's {@link com.obmebex.mobile.model.Favorite Favorite}
     */
    public LinkedHashMap<String,List<Favorite>> getFavorites() {
        return favorites;
    }

    /**
     * An empty "favorites" object still counts as success; only a missing or null key fails.
     */
    @Override
    public Boolean success() {
        // True when favorites were parsed.
        return favorites != null;
    }

    @Override
    public List<?> getResultsList() {
        return null;
    }
}
