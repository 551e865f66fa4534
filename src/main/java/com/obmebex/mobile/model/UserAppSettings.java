/*
 * Stores favorites per company id in a map that Gson reads and writes as "favorites". Both
 * company-level methods recreate the map if deserialization or setFavorites left it null.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * General settings that are linked to the user.
 */
public class UserAppSettings {
	
	/**
	 * User's favorites by company id
	 */
	@Expose @SerializedName("favorites") private HashMap<String, List<Favorite>> favorites = new HashMap<String, List<Favorite>>();

	public HashMap<String, List<Favorite>> getFavorites() {
		return favorites;
	}

	/**
	 * Never returns null. A company with no entry gets a new empty list, which is also put in the
	 * map, so favorites added to that list are kept. A null compId is accepted as a HashMap key.
	 */
	public List<Favorite> getFavoritesByCompanyId(String compId){
		if(favorites != null){
			if(favorites.get(compId) != null){
				return favorites.get(compId);	
			}
		}else{
			favorites = new HashMap<String, List<Favorite>>();
		}
		List<Favorite> favs = new ArrayList<Favorite>();
		favorites.put(compId, favs);
		return favs;
	}

	public void setFavorites(HashMap<String, List<Favorite>> favorites) {
		this.favorites = favorites;
	}
	
	public void setFavoritesForCompanyId(String companyId, List<Favorite> favs){
		if(favorites == null){
			favorites = new HashMap<String, List<Favorite>>();
		}
		// A null or empty list removes the company's entry instead of storing it, so a later
		// getFavoritesByCompanyId call creates a fresh empty list.
		if(favs != null && !favs.isEmpty()){
			favorites.put(companyId, favs);	
		}else{
			favorites.remove(companyId);
		}
	}
}
