/*
 * A continuation object for SigaoAdapter.executeHandshake: each resume stores the incoming value
 * and calls that method again with this same object.
 */
package app.main;

import D2.Continuation;

import F2.ContinuationImpl;

import org.json.JSONException;

public final class HandshakeContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final SigaoAdapter adapter;

    public HandshakeContinuation(SigaoAdapter handshakeAdapter, Continuation continuation) {
        super(continuation);
        this.adapter = handshakeAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // OR sets only the sign bit and keeps the low bits, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.adapter.executeHandshake(null, this);
    }
}
