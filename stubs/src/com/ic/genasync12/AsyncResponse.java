// Stand-in for the com.ic.genasync12 library, which no registry serves: the callback that receives a request's reply.
package com.ic.genasync12;

public interface AsyncResponse {
    void processFinish(String output);
}
