/*
 * Extends the always-successful simple response but bases success on an integer result code. It
 * also holds lists of forbidden recipients and invalid fields, which the caller sets.
 */
package com.obmebex.mobile.restful.response;

import java.util.List;

public class PrisaVoResponse extends HttpStatusCodeSimpleResponse {

  public PrisaVoResponse(String resultsKey) {
    super(resultsKey);
  }

  private List<String> forbiddenRecipients;

  private List<String> invalidFields;

  /**
   * Starts at 1000, so success stays false until setResultCode stores 0. Only 0 counts as success,
   * so any other code, such as 1000 itself, fails.
   */
  private int resultCode = 1000;

  public List<String> getForbiddenRecipients() {
    return forbiddenRecipients;
  }

  public List<String> getInvalidFields() {
    return invalidFields;
  }

  public int getResultCode() {
    return resultCode;
  }

  @Override
  public Boolean success() {
    if (resultCode == 0) {
      return Boolean.TRUE;
    } else {
      return Boolean.FALSE;
    }
  }

  public void setForbiddenRecipients(List<String> forbiddenRecipients) {
    this.forbiddenRecipients = forbiddenRecipients;
  }

  public void setInvalidFields(List<String> invalidFields) {
    this.invalidFields = invalidFields;
  }

  public void setResultCode(int resultCode) {
    this.resultCode = resultCode;
  }
}
