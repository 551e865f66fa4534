/*
 * Plain holder of the signed-in company id and the CMS flag, set once by the constructor and read
 * through the public fields or getCompanyId.
 */
package app.categories;

/**
 * What the last sign-in reported about the user, kept in AppCache.userInfo until the login has
 * been tracked: the company signed in to, and whether the account is a CMS (content) user, whose
 * logins are not tracked.
 */
public class LoginInfo {
    public boolean cmsUser;
    public String companyId;

    public LoginInfo(String companyId, boolean cmsUser) {
        this.companyId = companyId;
        this.cmsUser = cmsUser;
    }

    public String getCompanyId() {
        return companyId;
    }
}
