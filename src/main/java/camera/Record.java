package camera;

import java.util.Vector;

final class Record {
    public String name;
    public int kind;
    public Vector items;
    public int size;
    public long timestamp;
    
    public Record(String name, int kind, Vector items, int size, long time) {
        this.name = name;
        this.kind = kind;
        this.items = items;
        this.size = size;
        this.timestamp = time;
    }
}
