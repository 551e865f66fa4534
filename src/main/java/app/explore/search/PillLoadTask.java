/*
 * Loads pills off the main thread with AsyncTask and hands the list to a callback on the main
 * thread. doInBackground picks either the full read or the filtered read, and onPostExecute passes
 * the result on. The DAO, the search time and the callback come from the constructor.
 */
package app.explore.search;

import android.os.AsyncTask;

import java.util.List;

public class PillLoadTask extends AsyncTask<Void, Object, List<ExploreSearchPill>> {
    public ResultCallback callback;
    public ExploreSearchPillDao pillDao;
    public long searchCreatedTime;

    public interface ResultCallback {
        void onResult(List<ExploreSearchPill> list);
    }

    public PillLoadTask(ExploreSearchPillDao pillDao, long searchCreatedTime, ResultCallback callback) {
        this.pillDao = pillDao;
        this.searchCreatedTime = searchCreatedTime;
        this.callback = callback;
    }

    @Override
    public List<ExploreSearchPill> doInBackground(Void... params) {
        ResultCallback resultCallback = this.callback;
        List<ExploreSearchPill> all = null;
        // Without a callback, the query is skipped and null is returned.
        if (resultCallback != null) {
            long createdTime = this.searchCreatedTime;
            // 0 means no particular search: load every pill
            all = createdTime == 0 ? this.pillDao.getAll() : this.pillDao.getBySearchCreatedTime(createdTime);
        }
        return all;
    }

    @Override
    public void onPostExecute(List<ExploreSearchPill> list) {
        ResultCallback resultCallback = this.callback;
        // This runs on the main thread; with no callback, the list is discarded.
        if (resultCallback != null) {
            resultCallback.onResult(list);
        }
    }
}
