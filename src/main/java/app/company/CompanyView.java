/*
 * Picker surface: shows the list with its selection and a search toggle, shows messages, and
 * closes.
 */
package app.company;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;

import java.util.List;

public interface CompanyView {
    void showCompanyList(List<MWCompany> companyList, MWCompany selectedCompany, boolean showSearch);

    void showMessage(Object data);

    void dismiss();
}
