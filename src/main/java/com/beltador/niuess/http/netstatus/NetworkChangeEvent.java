/*
 * Event payload carrying the new connectivity state after it changes.
 */
package com.beltador.niuess.http.netstatus;

public class NetworkChangeEvent {

    public boolean  isConnected;

    public NetworkChangeEvent(boolean isConnected){
        this.isConnected = isConnected;
    }

}
