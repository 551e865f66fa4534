/*
 * Fetches the current user's companies over REST and passes the outcome to the presenter held by
 * WeakPresenterHolder. loadCompanies builds a request whose callbacks look up the presenter when
 * the response arrives and drop the result if it is gone. On success they pass the company list,
 * and on failure the raw error data.
 */
package app.company;

import com.obmebex.mobile.restful.RestfulResponseConsumer;
import com.obmebex.mobile.restful.request.CompanyByUserRequest;
import com.obmebex.mobile.restful.response.CompanyByUserResponse;

import app.categories.AppCache;
import app.document.WeakPresenterHolder;

public class CompanyInteractor extends WeakPresenterHolder<CompanyResultListener> implements CompanyInteractorInput{

    public CompanyByUserRequest request;


    @Override
    public void loadCompanies() {
        request = new CompanyByUserRequest(new RestfulResponseConsumer() {
            @Override
            public void onRequestFailure(String requestType, Object errorData) {
                CompanyResultListener presenter = getPresenter();
                if (presenter == null) {
                    return;
                }
                presenter.showError(errorData);
            }

            @Override
            public void onRequestSuccess(String requestType, Object data) {
                CompanyResultListener presenter = getPresenter();
                if (presenter == null) {
                    return;
                }
                // The list is read from the request field, not from data, so if loadCompanies runs
                // again before this fires, the newer request is the one read.
                presenter.showCompanies(((CompanyByUserResponse) request.getDeserializedResponse()).getCompanyList());
            }

            @Override
            public void cancelRequest() {

            }
        });
        // AppCache.user must be set before this call, because its id is submitted with the
        // request.
        request.submit(AppCache.user.getId());
    }
}
