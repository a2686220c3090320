/*
 * Keeps the current TestSession in one Application field, which activities share through the
 * getter and setter.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import android.app.Application;

public class CheckTestApp extends Application {
    private TestSession session;

    public TestSession getSession() {
        return session;
    }

    public void setSession(TestSession session) {
        this.session = session;
    }

}
