/*
 * On each view attach, shows the date-range assistant unless it was already seen, then logs a
 * dashboard open if the router holds a dashboard. Reattaching repeats both steps and so logs
 * another open event.
 */
package dashboard.list;

import app.document.MvpPresenter;

/**
 * Dashboard presenter.
 */
public class DashboardPresenter extends MvpPresenter<DashboardView, DashboardRouter, DashboardInteractor> {

    @Override
    public void attachView(DashboardView view) {
        super.attachView(view);
        // display date range 组件
        view.setDateRangeAssistantVisible(getInteractorInput().shouldShowDateRangeAssistant());
        if (getRouter().getDashboardEntity() != null) {
            getInteractorInput().trackDashboardOpened(getRouter().getDashboardEntity());
        }
    }
}
