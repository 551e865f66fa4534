/*
 * A single factory class whose type selects what g builds from the given container. Type 0
 * delegates to TransportRegistrar, and type 1 builds a HeartBeatController from the Context and
 * the set of HeartBeatReceiver entries. Any other type builds a VersionPublisher from the set of
 * VersionEntry entries and the shared ExploreRouter. The three constants cover types 0, 1 and 2.
 */
package transport;

import android.content.Context;

import com.google.firebase.datatransport.TransportRegistrar;

import app.heartbeat.HeartBeatController;
import heartbeat.HeartBeatReceiver;
import platform.ExploreRouter;
import platform.VersionEntry;
import platform.VersionPublisher;

import java.util.Set;

import l5.d_2;
import l5.f_2;
import l5.v_2;

public final class TransportComponentFactory implements f_2 {
    public final int type;

    public static final TransportComponentFactory TRANSPORT = new TransportComponentFactory(0);
    public static final TransportComponentFactory CONTEXT_BASED = new TransportComponentFactory(1);
    /**
     * Type 2 reaches the default branch, as does any value other than 0 or 1.
     */
    public static final TransportComponentFactory CLOUD_MESSAGING = new TransportComponentFactory(2);

    public TransportComponentFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object g(d_2 container) {
        switch (type) {
            case 0:
                return TransportRegistrar.a(container);
            case 1:
                // Type 1 and the default branch both require the container to be a v_2.
                v_2 contextContainer = (v_2) container;
                return new HeartBeatController(contextContainer.e(Context.class), contextContainer.q(HeartBeatReceiver.class));
            default:
                v_2 versionContainer = (v_2) container;
                Set versions = versionContainer.q(VersionEntry.class);
                // Lazily created shared instance, double-checked.
                ExploreRouter exploreRouter = ExploreRouter.instance;
                if (exploreRouter == null) {
                    // Re-reading under the class lock stops two threads that both saw null from
                    // each creating a router; once it is set, later calls skip the lock.
                    synchronized (ExploreRouter.class) {
                        exploreRouter = ExploreRouter.instance;
                        if (exploreRouter == null) {
                            exploreRouter = new ExploreRouter(0);
                            ExploreRouter.instance = exploreRouter;
                        }
                    }
                }
                return new VersionPublisher(versions, exploreRouter);
        }
    }
}
