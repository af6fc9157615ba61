/*
 * Stand-in for react-native-fetch-blob's file response (com.RNFetchBlob), which is not served: the body of a
 * response that is saved to a file; the subclass supplies the type, length and source of the body.
 */
package com.RNFetchBlob.Response;

import okhttp3.ResponseBody;

public abstract class RNFetchBlobFileResp extends ResponseBody {
}
