/*
 * Builds a bottom-sheet share dialog with a copy-link row for the document and a sorted list of
 * apps that can receive the share intent. The constructor wires the copy button, then
 * loadTargetApps turns each candidate intent into a TargetApp with a label and an icon. The
 * constructor then either hides the app list or hands the apps to TargetAppsView with itself as
 * the callback. A DismissHandler clears targetApps when the sheet closes.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obmebex.mobile.R;
import com.obmebex.mobile.model.TargetApp;

import app.callback2.ShareTargetCallback;
import app.docs.ui.CopyLinkClickListener;
import app.docs.ui.DocLinkViews;
import share.TargetAppsView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShareSheet implements ShareTargetCallback {
    public BottomSheetDialog bottomSheet;
    public LinkedList<TargetApp> targetApps;
    public Context context;
    public PackageManager packageManager;
    public Intent shareIntent;

    public ShareSheet(Context context, List<Intent> apps, Intent shareIntent, String docTitle, String docUrl) {
        this.bottomSheet = null;
        this.targetApps = new LinkedList<>();
        // With no candidate intents the constructor stops here, leaving bottomSheet, context and
        // packageManager null.
        if (apps.isEmpty()) {
            Log.e("ShareSheet", "context == null || apps == null || apps.isEmpty()");
            return;
        }
        this.shareIntent = shareIntent;
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.bottomSheet = new BottomSheetDialog(context);
        View inflatedView = View.inflate(context, R.layout.share_sheet, null);
        DocLinkViews docLinkViews = new DocLinkViews(inflatedView);
        // The copy button is wired only when both the title and the URL are non-empty; otherwise
        // the row keeps its layout defaults.
        if (docTitle == null || docTitle.isEmpty() || docUrl == null || docUrl.isEmpty()) {
            Log.e("CopyToClipboard", "docTitle or docUrl error");
        } else {
            docLinkViews.titleView.setText(docTitle);
            docLinkViews.urlView.setText(docUrl);
            docLinkViews.copyButton.setOnClickListener(new CopyLinkClickListener(docLinkViews, docUrl, this));
        }
        this.bottomSheet.setContentView(inflatedView);
        LinearLayout layout = inflatedView.findViewById(R.id.parent_share_app_list);

        if (this.bottomSheet != null && !apps.isEmpty()) {
            // An exception while loading stops at the failing intent and is only printed. Apps
            // added before it stay in targetApps, and the list layout is left as inflated.
            try {
                loadTargetApps(inflatedView.getContext(), apps);
                if (this.targetApps.isEmpty()) {
                    layout.setVisibility(View.GONE);
                } else {
                    TargetAppsView targetAppsView = new TargetAppsView();
                    targetAppsView.showTargetApps(inflatedView, this.targetApps, this);
                    this.bottomSheet.setOnDismissListener(new DismissHandler(this, 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ShareSheet", "Error in share sheet");
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves each intent's package and component into a label and an icon. Intents without a
     * package are skipped, and a package or component the PackageManager cannot find throws
     * NameNotFoundException to the caller. The finished list is sorted in TargetApp's natural
     * order.
     */
    public final void loadTargetApps(Context context, List<Intent> apps) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        for (Intent intent : apps) {
            String packageName = intent.getPackage();
            if (packageName == null) {
                continue;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            ActivityInfo activityInfo = packageManager.getActivityInfo(intent.getComponent(), 0);
            if (applicationInfo != null && activityInfo != null) {
                Resources appResources = context.getPackageManager().getResourcesForApplication(applicationInfo);
                // A label resource id is read from the target app's own resources, because the id
                // belongs to that package; without one, the label is loaded directly.
                String appName = activityInfo.labelRes != 0 ? appResources.getString(activityInfo.labelRes) : activityInfo.loadLabel(context.getPackageManager()).toString();
                Drawable appIcon = packageManager.getApplicationIcon(packageName);
                this.targetApps.add(new TargetApp(appName, appIcon, intent.getComponent(), intent));
            }
        }
        Collections.sort(this.targetApps);
    }
}
