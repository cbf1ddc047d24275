/*
 * Gives read-only access to a uddi4j KeysOwned, returning its from and to keys as plain strings
 * through the library's string getters.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IKeysOwned;

import org.uddi4j.response.KeysOwned;

public class KeysOwnedAdaptor implements IKeysOwned {
    KeysOwned _keysOwned;

    KeysOwnedAdaptor(KeysOwned keysOwned){
        _keysOwned = keysOwned;
    }

    public String getFromKey(){
        return _keysOwned.getFromKeyString();
    }

    public String getToKey(){
        return _keysOwned.getToKeyString();
    }
}
