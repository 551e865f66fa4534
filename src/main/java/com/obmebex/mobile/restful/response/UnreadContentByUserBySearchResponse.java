/*
 * A Gson-mapped reply holding a Datapoint list, start and end date strings, a Filters object and a
 * total count, with the datapoints serving as the results list. Success means at least one
 * datapoint is held, so a reply with zero datapoints fails even when the other fields arrived.
 */
package com.obmebex.mobile.restful.response;

import com.google.gson.annotations.Expose;
import com.obmebex.mobile.model.Datapoint;
import com.obmebex.mobile.model.Filters;
import com.obmebex.mobile.restful.RestfulResponse;

import java.util.ArrayList;
import java.util.List;

public class UnreadContentByUserBySearchResponse extends RestfulResponse {

  /**
   * Starts as an empty list, so success returns false instead of reading null when no datapoints
   * have been set.
   */
  @Expose private List<Datapoint> datapoints = new ArrayList<Datapoint>();
  @Expose private String dateEnd;
  @Expose private String dateStart;
  @Expose private Filters filters;
  /**
   * This is a boxed Integer, so a total that was never set stays null.
   */
  @Expose private Integer totalDatapoints;

  public UnreadContentByUserBySearchResponse(String resultsKey) {
    super(resultsKey);
  }

  public List<Datapoint> getDatapoints() {
    return datapoints;
  }

  public String getDateEnd() {
    return dateEnd;
  }

  public String getDateStart() {
    return dateStart;
  }

  public Filters getFilters() {
    return filters;
  }

  @Override public List<Datapoint> getResultsList() {
    return getDatapoints();
  }

  public Integer getTotalDatapoints() {
    return totalDatapoints;
  }

  public void setDatapoints(List<Datapoint> datapoints) {
    this.datapoints = datapoints;
  }

  public void setDateEnd(String dateEnd) {
    this.dateEnd = dateEnd;
  }

  public void setDateStart(String dateStart) {
    this.dateStart = dateStart;
  }

  public void setFilters(Filters filters) {
    this.filters = filters;
  }

  public void setTotalDatapoints(Integer totalDatapoints) {
    this.totalDatapoints = totalDatapoints;
  }

  /**
   * A list passed to setDatapoints as null also yields false here.
   */
  @Override public Boolean success() {
    return datapoints != null && datapoints.size() > 0;
  }
}
