// Stand-in for the game framework, which no registry serves (see README).
package com.jarbull.efw.manager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.SettingEntry;

/**
 * The framework's settings. All of them are kept in the first record of the record store
 * "settings", so they last to the next start.
 */
public class ah {
    private final Hashtable values = new Hashtable();
    private final RecordStore store;

    ah() {
        try {
            store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int count = in.readInt(); count > 0; count--) {
                    values.put(in.readUTF(), in.readUTF());
                }
            }
        } catch (RecordStoreException e) {
            throw new RuntimeException(e.toString());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /** The value stored under key, or null when it is unset. */
    public String a(String key) {
        return (String) values.get(key);
    }

    public void a(SettingEntry entry) {
        values.put(entry.key, entry.value);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.size());
            for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                out.writeUTF(key);
                out.writeUTF((String) values.get(key));
            }
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            throw new RuntimeException(e.toString());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
