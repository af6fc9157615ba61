/*
 * Sends HTTP_ERROR transactions to Harvest as HttpError records and prunes those records before
 * upload. dispatch wraps the event, which must be a TransactionRequestData, in a new HttpError.
 * onHarvestFilter removes records whose URL is filtered, whose error is ignored, or whose status
 * code is not reportable.
 */
package com.networkbench.agent.impl.events.action;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.HttpError;
import com.networkbench.agent.impl.data.HttpErrors;
import com.networkbench.agent.impl.e.transaction.TransactionRequestData;
import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.Transaction;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;

public class HttpErrorListener extends HarvestListener {

    public HttpErrorListener() {
        super(SceneType.HTTP_ERROR);
    }

    @Override
    public void dispatch(Transaction event) {
        Harvest.addHttpErrorForScene(new HttpError((TransactionRequestData) event));
    }

    /**
     * The method is used for filter error data platform needs
     */
    @Override
    public void onHarvestFilter() {
        // Unlike ActionListener's filter, ignored errors are removed rather than rewritten.
        // Removals are gathered first and applied after the loop so the collection is not changed
        // while it is being iterated.
        final HttpErrors httpErrors = Harvest.getInstance().getHarvestData().getHttpErrors();
        if (httpErrors != null) {
            Collection<HttpError> httpErrorsToRemove = new ArrayList<HttpError>();

            for (HttpError httpError : httpErrors.getErrors()) {
                if (NetworkUtils.isFilteredUrl(httpError.getUrl())) {

                    httpErrorsToRemove.add(httpError);
                } else if (NetworkUtils.isIgnoredError(httpError.getStatusCode(), httpError.getUrl()))
                    httpErrorsToRemove.add(httpError);
                // This check runs whether or not the URL checks above matched, and only these
                // removals are logged.
                if (!NetworkUtils.isReportableStatus(httpError.getStatusCode())) {
                    AgentLog.logHttpError(PairDecoder.decodePair("", "") + httpError.toString());
                    httpErrorsToRemove.add(httpError);
                }
            }

            for (HttpError error : httpErrorsToRemove) {
                httpErrors.remove(error);
            }
        }
    }
}
