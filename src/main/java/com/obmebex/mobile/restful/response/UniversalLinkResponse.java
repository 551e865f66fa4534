package com.obmebex.mobile.restful.response;

import com.obmebex.mobile.restful.RestfulResponse;

import java.util.List;

/**
 * Reply to posting a universal link's context. Nothing of the body is read: a parsed reply is a
 * success.
 */
public class UniversalLinkResponse extends RestfulResponse {

  @Override public Boolean success() {
    return Boolean.TRUE;
  }

  @Override public List<? extends Object> getResultsList() {
    return null;
  }
}
