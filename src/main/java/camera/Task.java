package camera;

final class Task {
    public String label;
    public ListMenu next;
    public boolean done;
    
    public Task(String name, int priority) {
        done = false;
        label = name;
    }
    
    /**
     * The next menu is entered only after done is set.
     */
    public final void finish() {
        done = true;
        if(next != null) next.init();
    }
}
