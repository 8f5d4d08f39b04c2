/*
 * Stores named byte blobs in the MIDP record store system. writeData splits data into 3000-byte
 * segments and puts each in its own record store named by an increasing slot number. It then adds
 * a Record holding the slot list, size and timestamp to the in-memory index, and readData joins
 * the segments back into one buffer. The index lives in static fields shared by all instances and
 * is loaded once by the first constructor. saveIndex writes identical copies to FileTblR and
 * FileTblT, and loadIndex falls back to FileTblT when FileTblR is empty.
 */
package camera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStorage {
    /**
     * Last slot number handed out; it is saved in the index, so slot names keep increasing across
     * restarts.
     */
    private static int availableSlot;
    private static Vector entries;
    private static boolean initialized;
    /**
     * Shared by all methods; each operation opens a store, uses it and closes it before the next
     * one.
     */
    protected static RecordStore recordStore;

    static {
        availableSlot = 0;
        entries = new Vector();
        initialized = false;
    }

    public RecordStorage() {
        if (!initialized) {
        	loadIndex();
            initialized = true;
        }
    }

    private static void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Removes the index entry and deletes its segment stores unless another entry lists the same
     * slot, then rewrites the index. Returns false for an unknown name.
     */
    private synchronized boolean deleteEntry(String name) {
        if (hasEntry(name)) {
            Record record;
            int i = 0;
            while (i < entries.size()) {
                if (name.equals(((Record) entries.elementAt(i)).name)) {
                    record = findEntry(name);
                    entries.removeElement(record);
                    deleteRecords(record);
                }
                i++;
            }
            saveIndex();
            return true;
        }
        return false;
    }

    public static synchronized boolean hasEntry(String name) {
        if (name == null) {
            return false;
        }
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                if (name.equals(((Record) entries.elementAt(i)).name)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private static synchronized Record findEntry(String name) {
        Record entry = null;
        for (int i = 0; i < entries.size(); i++) {
            if (name.equals(((Record) entries.elementAt(i)).name)) {
                entry = (Record) entries.elementAt(i);
                break;
            }
        }
        return entry;
    }

    /**
     * Slot ids are held as Integer objects and compared by parsing their text.
     */
    private static synchronized boolean isRecordUsedElsewhere(int recordId, String excludeName) {
        Record tempEntry = null;
        for (int i1 = 0; i1 < entries.size(); i1++) {
            tempEntry = (Record) entries.elementAt(i1);
            if (!tempEntry.name.equals(excludeName)) {
                for (int i2 = 0; i2 < tempEntry.items.size(); i2++) {
                    if (recordId == Integer.parseInt(tempEntry.items.elementAt(i2).toString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private synchronized void loadIndex() {
        DataInputStream dataIn = null;
        ByteArrayInputStream byteIn = null;
        String entryName = null;
        int segmentCount = 0;
        int count = 0;
        int maxSlot = 0;
        int size = 0;
        long timestamp = 0L;
        Vector recordIds = null;
        try {
            openStore("FileTblR");
            RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
            // When FileTblR has no record, the FileTblT copy written by saveIndex is read instead.
            if (!re.hasNextElement()) {
                re.destroy();
                closeStore();
            	openStore("FileTblT");
                re = recordStore.enumerateRecords(null, null, false);
            }
            if (re.hasNextElement()) {
                byteIn = new ByteArrayInputStream(re.nextRecord());
                dataIn = new DataInputStream(byteIn);
                // Layout: slot counter, entry count, then for each entry its name, segment count,
                // that many slot ids, byte size and timestamp; saveIndex writes the same order.
                maxSlot = dataIn.readInt();
                availableSlot = maxSlot;
                count = dataIn.readInt();
                for (int i = 0; i < count; i++) {
                    entryName = dataIn.readUTF();
                    segmentCount = dataIn.readInt();
                    recordIds = new Vector();
                    for (int j = 0; j < segmentCount; j++) {
                        recordIds.addElement(new Integer(dataIn.readInt()));
                    }
                    size = dataIn.readInt();
                    timestamp = dataIn.readLong();
                    entries.addElement(new Record(entryName, segmentCount, recordIds, size, timestamp));
                }
                byteIn.close();
                dataIn.close();
            }
            re.destroy();
            closeStore();
        } catch (Exception exception) {
        }
    }

    private static boolean openStore(String name) {
        try {
            // Opens or creates the named store; on failure it returns false and recordStore keeps
            // its previous value.
            recordStore = RecordStore.openRecordStore(name, true);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    private synchronized byte[] readData(String entryName) {
        byte[] buffer = null;
        RecordEnumeration re = null;
        int pos = 0;
        if (hasEntry(entryName)) {
            Record entry = findEntry(entryName);
            // Segments are copied in index order at increasing offsets; e.g. sizes 3000, 3000 and
            // 1000 fill a 7000-byte buffer at 0, 3000 and 6000. Each slot store gets one record
            // from writeData, so the first enumerated id is the segment.
            buffer = new byte[entry.size];
            try {
                for (int i = 0; i < entry.items.size(); i++) {
                    openStore(entry.items.elementAt(i).toString());
                    re = recordStore.enumerateRecords(null, null, false);
                    int recId = re.nextRecordId();
                    recordStore.getRecord(recId, buffer, pos);
                    pos += recordStore.getRecordSize(recId);
                    re.destroy();
                    closeStore();
                }
            } catch (Exception ex) {
            	// A failure on any segment discards the partial buffer.
            	buffer = null;
            }
        }
        return buffer;
    }

    public final synchronized DataInputStream openStream(String name) {
        DataInputStream reader = null;
        byte[] buffer = readData(name);
        // null when the name is not stored or a segment could not be read
        if (buffer == null) {
            return reader;
        }
        ByteArrayInputStream byteStream =new ByteArrayInputStream(buffer);
        reader =new DataInputStream(byteStream);
        return reader;
    }

    private synchronized void deleteRecords(Record entry) {
        if (entry == null) {
            return;
        }
        String entryName = entry.name;
        try {
            for (int i1 = 0; i1 < entry.items.size(); i1++) {
                int recordId = Integer.parseInt(entry.items.elementAt(i1).toString());
                if (!isRecordUsedElsewhere(recordId, entryName)) {
                    RecordStore.deleteRecordStore("" + recordId);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Replaces the single record in FileTblR, then does the same in FileTblT with the same bytes,
     * so while one store is being rewritten the other still holds the last index written.
     */
    private synchronized boolean saveIndex() {
        RecordEnumeration re = null;
        DataOutputStream writer = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        writer= new DataOutputStream(byteStream);
        try {
            openStore("FileTblR");
            re = recordStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rId = re.nextRecordId();
                recordStore.deleteRecord(rId);
            }
            writer.writeInt(availableSlot);
            writer.writeInt(entries.size());
            if (entries.size() > 0) {
                String entryName = null;
                int segmentCount = 0;
                int size = 0;
                long timestamp = 0L;
                Vector recordIds = null;
                for (int i = 0; i < entries.size(); i++) {
                	entryName = ((Record) entries.elementAt(i)).name;
                	segmentCount = ((Record) entries.elementAt(i)).segmentCount;
                    recordIds = ((Record) entries.elementAt(i)).items;
                    size = ((Record) entries.elementAt(i)).size;
                    timestamp = ((Record) entries.elementAt(i)).timestamp;
                    writer.writeUTF(entryName);
                    writer.writeInt(segmentCount);
                    // Writes one id per slot; loadIndex reads segmentCount ids, so both counts
                    // must agree, as writeData makes them.
                    for (int j = 0; j < recordIds.size(); j++) {
                    	 writer.writeInt(Integer.parseInt(recordIds.elementAt(j).toString()));
                    }
                    writer.writeInt(size);
                    writer.writeLong(timestamp);
                }
            }
            writer.flush();
            byte[] buffer = byteStream.toByteArray();
            recordStore.addRecord(buffer, 0, buffer.length);
            re.destroy();
            closeStore();
            openStore("FileTblT");
            re = recordStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                int rId = re.nextRecordId();
                recordStore.deleteRecord(rId);
            }
            recordStore.addRecord(buffer, 0, buffer.length);
            re.destroy();
            closeStore();
            byteStream.close();
            writer.close();
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public final synchronized boolean writeData(String entryName, byte[] data) {
        Vector splitRecords = null;
        int offset = 0;
        boolean saved = false;
        int MAX_RECORD_SIZE = 3000;
        int dataLength = data.length;
        // Segments = length / 3000 + 1: 7000 bytes give 3 (3000, 3000, 1000), 6000 bytes give 3
        // with an empty last one, and 0 bytes give one empty segment.
        int segmentCount = (dataLength / MAX_RECORD_SIZE) + 1;
        splitRecords = new Vector();
        try {
            for (int i1 = 0; i1 < segmentCount; i1++) {
                // Each segment gets a fresh slot number and its own store named by it.
                availableSlot++;
                openStore("" +availableSlot);
                if (i1 == segmentCount - 1) {
                    recordStore.addRecord(data, offset, dataLength - offset);
                } else {
                    recordStore.addRecord(data, offset, MAX_RECORD_SIZE);
                }
                offset += MAX_RECORD_SIZE;
                closeStore();
                splitRecords.addElement(new Integer(availableSlot));
            }
            long timestamp = System.currentTimeMillis();
            // The old entry is removed only after the new segments are stored, and its slots
            // differ from the new ones, so deleteRecords keeps the new data.
            if (hasEntry(entryName)) {
                deleteEntry(entryName);
            }
            entries.addElement(new Record(entryName, segmentCount, splitRecords, dataLength, timestamp));
            // The result reflects only whether the index was saved.
            saved = saveIndex();
        } catch (Exception exception) {
            return false;
        }
        return saved;
    }

}
