/*
 * Callbacks through which the interactor delivers a company list or error data.
 */
package app.company;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;

import java.util.List;

public interface CompanyResultListener {
    void showCompanies(List<MWCompany> companyList);
    void showError(Object data);
}
