// Stand-in for the agent's relocated Gson (com.networkbench.com.google.gson): the served Gson's parse error, handed on.
package com.networkbench.com.google.gson;

public class JsonParseException extends RuntimeException {

    JsonParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
