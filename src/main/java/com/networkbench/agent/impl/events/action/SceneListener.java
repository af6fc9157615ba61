/*
 * Handles SCENE transactions that carry an ExceptionEvent. Normally it forwards the event's
 * network part to the ActionListener and its HTTP error part to the HttpErrorListener it was built
 * with. When PluginManager.sawTypeB is set and the HTTP error's URL starts with the decoded
 * prefix, it runs an HttpSceneReportPlugin instead. EventManager passes in the listener instances
 * it registers, so scene data reaches Harvest through their dispatch methods.
 */
package com.networkbench.agent.impl.events.action;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.HttpError;
import com.networkbench.agent.impl.e.transaction.ExceptionEvent;
import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.Transaction;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.plugin.scene.HttpSceneReportPlugin;
import com.networkbench.agent.impl.plugin.scene.PluginManager;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;

public class SceneListener extends HarvestListener {
    private static final AgentLogger LOG = LoggerFactory.getLogger();

    private ActionListener actionListener;
    private HttpErrorListener httpErrorListener;

    public SceneListener(ActionListener actionListener, HttpErrorListener httpErrorListener) {
        super(SceneType.SCENE);
        this.actionListener = actionListener;
        this.httpErrorListener = httpErrorListener;

    }


    @Override
    public void dispatch(Transaction event) {
        // The parent dispatch runs for every event; events that are not ExceptionEvents get
        // nothing more here.
        super.dispatch(event);
        if (event instanceof ExceptionEvent && event != null) {
            ExceptionEvent exceptionEvent = (ExceptionEvent) event;
            if (PluginManager.sawTypeB && exceptionEvent.getHttpErrorEvent() != null) {
                LOG.info(PairDecoder.decodePair("", ""));
                ActionData actionData = actionListener.buildActionData(exceptionEvent.getNetworkEvent());
                HttpError httpError = new HttpError(exceptionEvent.getHttpErrorEvent());
                // A matching URL sends the data to the plugin, which is both passed to runPlugins
                // and executed directly, and then returns so recordScene is skipped. Otherwise
                // control falls through to recordScene.
                if (httpError.getUrl().startsWith(PairDecoder.decodePair("", ""))) {
                    PluginScheduler httpSceneReportPlugin = new HttpSceneReportPlugin(actionData, httpError);
                    PluginManager.runPlugins(httpSceneReportPlugin);
                    httpSceneReportPlugin.execute();
                    return;
                }
            }
            recordScene(exceptionEvent);
        }
    }

    /**
     * The network part always goes to ActionListener, so it must be a non-null NetworkEvent; the
     * HTTP error part is dispatched only when present.
     */
    public void recordScene(ExceptionEvent event) {
        LOG.info(PairDecoder.decodePair("", ""));
        actionListener.dispatch(event.getNetworkEvent());
        if (event.getHttpErrorEvent() != null)
            httpErrorListener.dispatch(event.getHttpErrorEvent());
    }
}
