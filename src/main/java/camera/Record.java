package camera;

import java.util.Vector;

final class Record {
    public String name;
    public int kind;
    public Vector items;
    public int size;
    public long timestamp;
    
    public Record(String name, int kind, Vector items, int size, long time) {
    	// Every field ends up holding its argument. The resets just before have no lasting effect.
    	this.name = null;
    	this.kind = 0;
    	this.items = null;
    	this.size = 0;
    	this.timestamp = 0;
        this.name = name;
        this.kind = kind;
        this.items = items;
        this.size = size;
        this.timestamp = time;
    }
}
