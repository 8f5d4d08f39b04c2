package camera;

final class Task {
    public String label;
    public ListMenu next;
    public boolean open;
    
    public Task(String name, int index) {
        open = false;
        label = name;
    }
    
    /**
     * The next menu is entered only after open is set.
     */
    public final void openSubmenu() {
        open = true;
        if(next != null) next.init();
    }
}
