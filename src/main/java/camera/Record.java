/*
 * Holds a named record's segment count, item vector, size and timestamp, each stored unchanged.
 */
package camera;

import java.util.Vector;

final class Record {
    public String name;
    public int segmentCount;
    public Vector items;
    public int size;
    public long timestamp;
    
    public Record(String name, int segmentCount, Vector items, int size, long time) {
        this.name = name;
        this.segmentCount = segmentCount;
        this.items = items;
        this.size = size;
        this.timestamp = time;
    }
}
