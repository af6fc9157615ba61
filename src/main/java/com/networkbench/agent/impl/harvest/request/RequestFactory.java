/*
 * Maps each HarvestEndpointConfig value to the HarvestRequest subclass that serves it, passing the
 * same host and HTTPS flag to each. A null endpoint is rejected with IllegalArgumentException. A
 * value with no case returns null, so callers must check the result.
 */
package com.networkbench.agent.impl.harvest.request;

public class RequestFactory {
    public static boolean enabled = true;

    public static HarvestRequest create(HarvestEndpointConfig endpoint, String baseUrl, boolean isHttpsStatus) {
        // A switch on a null enum would throw NullPointerException; this check reports the problem
        // as IllegalArgumentException instead.
        if (endpoint == null) {
            throw new IllegalArgumentException(app.crypto.PairDecoder.decodePair("", ""));
        }

        HarvestRequest request = null;

        switch (endpoint) {
            case CONFIG_HARVEST:
                request = new ConfigHarvest(baseUrl, isHttpsStatus);
            	break;

            case CONFIG_HARVEST_REQUEST:
            	request = new ConfigHarvestRequest(baseUrl, isHttpsStatus);
            	break;
            case VERSIONED:
                request = new VersionedRequest(baseUrl, isHttpsStatus);
                break;
            case SIMPLE:
            	request = new SimpleHarvestRequest(baseUrl, isHttpsStatus);
            	break;
            case VERSION_CHECK:
                request = new VersionCheckRequest(baseUrl, isHttpsStatus);
                break;
            case HTTP_DATA_VERSION:
                request = new HttpDataVersionRequest(baseUrl, isHttpsStatus);
                break;
            case HTTP_DATA_SET:
                request = new HttpDataSetRequest(baseUrl, isHttpsStatus);
                break;
            case VERSION_INFO:
                request = new VersionInfoRequest(baseUrl, isHttpsStatus);
                break;
            case FORMAT:
                request = new FormatRequest(baseUrl, isHttpsStatus);
                break;
            case EXTENDED_FORMAT:
                request = new ExtendedFormatRequest(baseUrl, isHttpsStatus);
                break;
            case CONFIG_UPDATE:
                request = new ConfigUpdateRequest(baseUrl, isHttpsStatus);
                break;
            case EXTENSION_CONFIG:
                request = new ExtensionConfigRequest(baseUrl, isHttpsStatus);
                break;
            case TASK_CONFIG:
                request = new TaskConfigRequest(baseUrl, isHttpsStatus);
                break;
            case TASK_DATA:
                request = new TaskDataRequest(baseUrl, isHttpsStatus);
                break;
        case HTTP_DATA_REPORT:
            request = new HttpDataReportRequest(baseUrl, isHttpsStatus);
            break;
        case MESSAGE:
            request = new MessageRequest(baseUrl, isHttpsStatus);
            break;
        // These five endpoints share the request type used for HTTP_DATA_REPORT, so they get the
        // same URL and parsing.
        case USER_ACTION:
        case PROFILE:
        case CONTROLLER_CONFIG:
        case DEFAULT_ENDPOINT:
        case ALT_ENDPOINT:
            request = new HttpDataReportRequest(baseUrl, isHttpsStatus);
            break;
        // Any value not listed above leaves request null.
        default:
            break;
        }

        return request;
    }
}
