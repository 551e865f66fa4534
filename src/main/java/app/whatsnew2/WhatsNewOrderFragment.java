/*
 * Setup screen where the chosen searches appear as draggable sections to be put in order.
 * onViewCreated wires a presenter, interactor and router together. refresh sends getSearches to
 * the interactor, which builds sections; the presenter passes them back through showSections into
 * the shared sections list that the adapter reads. The Next button turns the current section order
 * into a new search list and moves forward, and Back moves back.
 */
package app.whatsnew2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsTracker;
import app.document.WeakPresenterHolder;
import app.feed.DragListener;
import app.feed.ItemMoveCallback;
import app.feed.SectionOrderAdapter;
import app.login.WhatsNewBaseFragment;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.SectionElement;
import com.obmebex.mobile.model.WhatsNewSearch;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewOrderFragment extends WhatsNewBaseFragment implements WhatsNewView, DragListener, View.OnClickListener{


    public WhatsNewOrderPresenter presenter;
    public RecyclerView recyclerView;
    public SectionOrderAdapter adapter;
    public ItemMoveCallback touchCallback;
    public ItemTouchHelper itemTouchHelper;
    /**
     * This same list instance is handed to the adapter in onCreateView, so showSections must
     * change it in place rather than replace it.
     */
    public List<SectionElement> sections = new ArrayList<>();


    /**
     * Navigates back by casting the router to PresenterView; it does nothing until onViewCreated
     * has created a presenter.
     */
    @Override
    public void loadSettings() {
        if (presenter != null && presenter.getRouter() != null) {
            ((PresenterView) presenter.getRouter()).navigateBack();
        }
    }

    @Override
    public void refresh() {

        // Nothing happens before onViewCreated creates the presenter; built sections come back
        // through presentSections and showSections.
        if (presenter != null ) {

            List<WhatsNewSearch> list = getSearches();
            if (presenter.getInteractorInput() != null) {
                presenter.getInteractorInput().buildSections(list);
            }

        }

    }

    @Override
    public void showSections(List<SectionElement> sections) {
        // Clearing and copying keeps the adapter's shared list current; the adapter must already
        // exist from onCreateView.
        this.sections.clear();
        this.sections.addAll(sections);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReordered() {



    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the drag request to the ItemTouchHelper attached in onCreateView.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.next_button:

                AnalyticsTracker.trackWhatsNew("Next Setup");
                if (presenter != null) {

                    ArrayList<WhatsNewSearch> searchList = new ArrayList<>();
                    // The new list follows the current order of sections; elements with a null
                    // search id are left out.
                    for (SectionElement el : sections) {

                        if (el.getSearchId() != null) {
                            WhatsNewSearch search = new WhatsNewSearch();
                            search.set(el.getSearchId(), el.getSourceType(), false);
                            searchList.add(search);
                        }
                    }

                    setSearchList(searchList);


                    if (presenter.getRouter() != null) {
                        ((PresenterView) presenter.getRouter()).navigateNext();
                    }

                }

                break;

            case R.id.back_button:
                loadSettings();
                break;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result =  inflater.inflate(R.layout.fragment_whatsnew_order_searches, container, false);

        recyclerView = (RecyclerView) result.findViewById(R.id.rv_selected_searches);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false); //Disables the nested scroll

        result.findViewById(R.id.next_button).setOnClickListener(this);
        result.findViewById(R.id.back_button).setOnClickListener(this);

        // Sections are assigned after construction, and the touch helper reaches the adapter
        // through ItemMoveCallback.
        adapter = new SectionOrderAdapter(null,this);
        touchCallback = new ItemMoveCallback(adapter);
        adapter.sections = this.sections;
        adapter.notifyDataSetChanged();
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        return result;
    }

    @Override
    public void onDestroyView() {

        // presentSections only calls showSections, which needs the adapter, while the presenter
        // returns a non-null view.
        if (presenter != null) {

            presenter.detachView();
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity act = getActivity();
        WhatsNewRouter router = new WhatsNewRouter(act);
        // A new presenter, interactor and router are built each time the view is created. The
        // interactor is pointed back at the presenter so its results have somewhere to go.
        WhatsNewOrderPresenter presenter = new WhatsNewOrderPresenter();
        WhatsNewSearchInteractor interactor = new WhatsNewSearchInteractor();
        presenter.setRouter(router);
        presenter.setInteractor(interactor);
        interactor.setPresenter(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);

    }
}
