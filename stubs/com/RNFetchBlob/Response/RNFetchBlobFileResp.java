// Stand-in for the fetch-blob file response (com.RNFetchBlob.Response): an OkHttp response body, as the agent's
// TracingFileResponseBody takes it; the body's members are OkHttp's own.
package com.RNFetchBlob.Response;

import okhttp3.ResponseBody;

public abstract class RNFetchBlobFileResp extends ResponseBody {
}
