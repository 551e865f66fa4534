/*
 * Entry point the presenter calls to start loading the user's companies.
 */
package app.company;

public interface CompanyInteractorInput {
    void loadCompanies();
}
