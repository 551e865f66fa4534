/*
 * CrashReportSendTask is a Callable that, when sendReports is true, builds a y from the controller
 * and settings and queues it, wrapped in a q0 with a new i_2, on the controller's executor j. It
 * returns null right away without waiting for that work, and does nothing when sendReports is
 * false.
 */
package app.crashlytics2;

import f4.i_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import q5.a0_2;
import q5.q0;
import q5.r0_2;
import q5.y;

public class CrashReportSendTask implements Callable {
    public final boolean sendReports;
    public final a0_2 controller;
    public final x5.c_2 settingsProvider;

    public CrashReportSendTask(boolean save, a0_2 controller, x5.c_2 settings) {
        this.sendReports = save;
        this.controller = controller;
        this.settingsProvider = settings;
    }

    @Override
    public Object call() throws Exception {
        if (this.sendReports) {
            a0_2 core = this.controller;
            x5.c_2 settings = this.settingsProvider;
            Executor executor = core.j;
            y controller = new y(core, settings);
            ExecutorService executorService = r0_2.a;
            i_2 taskCompletionSource = new i_2<>();
            executor.execute(new q0(controller, taskCompletionSource));
        }
        return null;
    }
}
