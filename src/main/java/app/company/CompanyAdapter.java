/*
 * Lists companies in a RecyclerView, marks the selected one with a check icon, and on a tap closes
 * the picker and opens a login for the tapped company. The caller sets companies and
 * selectedCompanyId directly, as CompanySearchWatcher does, before calling notifyDataSetChanged.
 * The presenter field must hold a CompanyPresenter for taps to work.
 */
package app.company;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmebex.meltwaterkit.authentication.models.MWCompany;
import com.obmebex.mobile.R;

import java.util.List;

import app.auth.AuthUtils;
import app.document.MvpPresenter;
import app.ui.ViewInflater;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PresenterView presenter;
    public List<MWCompany> companies;
    public String selectedCompanyId;

    public CompanyAdapter(PresenterView presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty picker instead of failing.
        return companies == null ? 0 : companies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MWCompany company = companies.get(position);
        CompanyViewHolder viewHolder = (CompanyViewHolder)holder;
        viewHolder.nameText.setText(company.getName());
        // selectedCompanyId must be set before any row binds, since equals is called on it.
        // INVISIBLE, unlike GONE, keeps the icon's space in the row.
        if (selectedCompanyId.equals(company.getCompanyId()))
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        else
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);

        // Each bind installs a new listener that captures this position's company, so a recycled
        // row never opens the company it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    MvpPresenter companyPresenter = (CompanyPresenter) presenter;
                    if (company != null) {
                        // Close the picker, then switch to the chosen company
                        if (companyPresenter.getView() != null) {
                            ((CompanyView) companyPresenter.getView()).dismiss();
                        }
                        // This runs even when the presenter has no view to dismiss, so the login
                        // still opens.
                        AuthUtils.openCompanyLogin(company.getCompanyId());
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.item_company, parent, false);
        return new CompanyViewHolder(v);
    }

    public static class CompanyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkIcon;

        public CompanyViewHolder(View v) {
            super(v);
            this.checkIcon = v.findViewById(R.id.company_check_icon);
            this.nameText = v.findViewById(R.id.name);
        }
    }



}
